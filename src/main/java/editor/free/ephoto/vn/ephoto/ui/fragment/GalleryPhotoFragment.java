/*
 * Gathers the device's photos and shows them in a three-column grid, newest first. Scans run on
 * RxJava's single scheduler: the EPhoto360 folder in Pictures is scanned first, then Pictures,
 * DCIM, Downloads and Documents are scanned with folders named EPhoto360 skipped. Every .jpg,
 * .jpeg and .png file found is collected into imageFiles, sorted by last-modified time, and handed
 * to the adapter on the main thread. Picking a photo opens the editor after a 200 ms delay, with
 * an output folder in the app cache.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.GalleryGridAdapter;
import editor.free.ephoto.vn.ephoto.ui.adapter.GalleryGridAdapterListener;
import editor.free.ephoto.vn.ephoto.usecase.ImglyUseCase;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryPhotoFragment extends BaseRecyclerFragment implements GalleryGridAdapterListener {

    private GalleryGridAdapter adapter;

    /**
     * Static and shared by all instances. It holds 2 until onCreate replaces it with 2 dp
     * converted to pixels.
     */
    private static int thumbnailSpacing = 2;
    private boolean loading = true;
    /**
     * Read by scanFiles during a scan and set by loadImages between scans, so the order of scans
     * decides which folders are skipped.
     */
    private boolean skipEphotoFolder = false;
    /**
     * Accumulator filled by scanFiles and replaced at the start of each scan.
     */
    private ArrayList<File> imageFiles;

    public GalleryPhotoFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery_photo;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thumbnailSpacing = AndroidUtils.dpToPx(getContext(), 2.0);
    }

    /**
     * progressBar must already have been found by initViews. The rescan runs on the same single
     * thread, so it queues behind any scan already running.
     */
    public void reload() {
        progressBar.setVisibility(View.VISIBLE);
        Schedulers.single().scheduleDirect(this::loadImages);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new GalleryGridAdapter(getContext());
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(createItemDecoration());

        // The scan starts after the adapter is set, so the result posted at the end always has an
        // adapter to fill.
        Schedulers.single().scheduleDirect(this::loadImages);
    }

    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);

                // Each thumbnail gets spacing on its left, right and bottom.
                outRect.left = thumbnailSpacing;
                outRect.right = thumbnailSpacing;
                outRect.bottom = thumbnailSpacing;

                // only the first row gets a top margin
                if (parent.getChildLayoutPosition(view) >= 0 && parent.getChildLayoutPosition(view) < 3)
                    outRect.top = thumbnailSpacing;
            }
        };
    }

    /**
     * Scans on the calling thread, RxJava's single background thread, so scans run one at a time;
     * the images found are then shown on the main thread.
     */
    private void loadImages() {
        imageFiles = new ArrayList<>();

        skipEphotoFolder = false;
        // With the flag off, the app's own folder and everything under it is scanned.
        scanDirectory(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EPhoto360"));

        // From here on, any folder whose name contains EPhoto360 is skipped. This includes
        // Pictures/EPhoto360, so its files are not added twice.
        skipEphotoFolder = true;
        scanDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scanDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        scanDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        // Documents is only scanned on KitKat and newer, where DIRECTORY_DOCUMENTS exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            scanDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
        }

        // If nothing is found, the adapter is emptied and the empty view replaces the progress bar.
        if(imageFiles.size() > 0) {
            // newest first
            Collections.sort(imageFiles, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareFiles((File) o, (File) o1);
                }

                // Sorts by descending last-modified time. Example: files modified at 200 and 100
                // compare as -1, so the one at 200 comes first; equal times give 0.
                public int compareFiles(File file1, File file2) {
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() < file2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // The finished list goes into a final local so the posted runnable uses the list from this
        // scan.
        final ArrayList<File> files = imageFiles;
        // post runs the update on the main thread. Non-empty results hide the empty view, an empty
        // result shows it, and the progress bar is hidden either way.
        mRecyclerView.post(() -> {
            adapter.setItems(files);
            setLoading(files.size() > 0);
            progressBar.setVisibility(View.GONE);
        });

        loading = false;
    }

    /**
     * listFiles returns null for paths that are missing, unreadable or not directories; those are
     * skipped.
     */
    private void scanDirectory(File directory){
        File[] listFiles = directory.listFiles();
        if(listFiles != null && listFiles.length > 0) {
            scanFiles(listFiles);
        }
    }

    /**
     * Recurses through subfolders but skips hidden folders, meaning names starting with a dot. The
     * extension check ignores case, so PHOTO.JPG is included.
     */
    private void scanFiles(File[] files){
        for(File file : files){
            if(file.isDirectory()){
                if (!file.getName().toLowerCase().startsWith(".")){
                    if(file.getName().contains("EPhoto360") && skipEphotoFolder){
                        continue;
                    }
                    scanDirectory(file);
                }
            } else {
                if (file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".jpeg") || file.getName().toLowerCase().endsWith(".png")){
                    imageFiles.add(file);
                }
            }
        }
    }

    @Override
    public void onPhotoSelected(final File photo) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String pathCacheFolder = getContext().getCacheDir().getAbsolutePath();
                File cacheFolder = new File(pathCacheFolder + "/Ephoto/SampleImage" );
                if(!cacheFolder.exists()){
                    cacheFolder.mkdirs();
                }

                ImglyUseCase.startEditor(
                        getActivity(),
                        photo.getAbsolutePath(),
                        cacheFolder.getAbsolutePath(),
                        "ephoto_",
                        129
                );
            }
        }, 200);
    }
}
