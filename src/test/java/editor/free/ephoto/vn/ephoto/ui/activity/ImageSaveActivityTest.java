/*
 * Robolectric tests of ImageSaveActivity and the GalleryPhotoActivity editor tool. image writes a
 * small JPEG with a chosen modified time, which decides the gallery's newest-first order. grid
 * waits for the scan and then lays the grid out so its view holders exist. galleryItem taps a cell
 * and reads the editor's source path from the intent that was started. assertSharesTheFile takes
 * the next started activity and checks that the share content uri reads back the file's bytes. The
 * tests cover saving and sharing, the editor round trip, an off-main-thread scan with an empty
 * reload, and the detail dialog.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.fragment.GalleryPhotoFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;
import ly.img.android.ui.activities.PhotoEditorActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageSaveActivityTest {

    private static File image(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are always JPEG, 64×48, whatever extension the name has.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** The editor tool's grid once its scan is shown. */
    private static RecyclerView grid(Activity activity) {
        // A hidden progress bar marks the scan as shown; waitFor fails after 20 s.
        TestBackend.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout, the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would find none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** The chooser over ACTION_SEND with a content uri that reads the file's bytes. */
    private static void assertSharesTheFile(Activity activity, File file) throws Exception {
        // This takes the started intent off the queue, so every call checks a new share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void savedImageComesFirstInTheEditorToolAndInTheRecentPhotos() throws Exception {
        long now = System.currentTimeMillis();
        // The DCIM photo is one minute older than the copy that Save writes, so the copy should
        // come first.
        image(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "old.jpg", now - 60000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File made = image(host.getCacheDir(), "made.jpg", now);
        ImageSaveActivity.start(host, made.getAbsolutePath(), "e06");
        ImageSaveActivity save = Robolectric.buildActivity(ImageSaveActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();

        save.findViewById(R.id.save_button).performClick();
        ArrayList<RecentPhotoEntity> recent = PrefUtils.getInstance(save).getRecentPhotos();
        // Recent photos are stored oldest first, so the last entry is the one just saved; the path
        // is also the failure message.
        String saved = recent.get(recent.size() - 1).getPath();
        assertTrue(saved, saved.contains("/EPhoto360/ephoto_"));
        // An equal length to made.jpg shows that Save wrote a copy of the given file.
        assertEquals(made.length(), new File(saved).length());
        save.findViewById(R.id.share_button).performClick();
        assertSharesTheFile(save, new File(saved));

        // newest first: the saved copy before the older DCIM photo
        Activity tool = Robolectric.buildActivity(GalleryPhotoActivity.class).setup().get();
        RecyclerView grid = grid(tool);
        // Two photos are found: old.jpg and the saved copy. made.jpg in the cache dir is not part
        // of the scan.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(saved, galleryItem(tool, grid, 0));
    }

    /** Taps a thumbnail and returns the source path the editor was opened with. */
    private static String galleryItem(Activity tool, RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 300 ms of looper time lets the tap's handling start the editor. peek leaves the intent
        // for the caller to read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(tool).peekNextStartedActivityForResult().intent.getStringExtra(PhotoEditorActivity.EXTRA_SOURCE_PATH);
    }

    @Test
    public void editorToolOpensTheEditorOnATappedPhotoAndSavesItsResult() throws Exception {
        File photo = image(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trip"),
                "beach.png", System.currentTimeMillis());
        Activity tool = Robolectric.buildActivity(GalleryPhotoActivity.class).setup().get();
        assertEquals(photo.getAbsolutePath(), galleryItem(tool, grid(tool), 0));
        ShadowActivity.IntentForResult editorStart = shadowOf(tool).getNextStartedActivityForResult();
        // The editor is started for result with request code 129.
        assertEquals(129, editorStart.requestCode);

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorStart.intent).setup().get();
        // The editor's done control is found by its "done" tag.
        editor.getWindow().getDecorView().findViewWithTag("done").performClick();
        shadowOf(tool).receiveResult(editorStart.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Intent save = shadowOf(tool).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), save.getComponent().getClassName());
        // The path from the editor's RESULT_IMAGE_PATH extra must reach the save screen as its
        // "path" extra.
        assertEquals(shadowOf(editor).getResultIntent().getStringExtra("RESULT_IMAGE_PATH"), save.getStringExtra("path"));
    }

    @Test
    public void editorToolScansOffTheMainThreadAndAReloadThatFindsNoPhotoShowsTheEmptyView() throws Exception {
        File photo = image(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "only.jpg", 0);
        TestScheduler scans = new TestScheduler();
        // Every single-scheduler task goes to the TestScheduler, so the scan waits for
        // triggerActions; meanwhile the progress bar is checked visible, and the finally block
        // restores the default schedulers.
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> scans);
        try {
            GalleryPhotoActivity tool = Robolectric.buildActivity(GalleryPhotoActivity.class).setup().get();
            assertEquals(View.VISIBLE, tool.findViewById(R.id.progressBar).getVisibility());
            scans.triggerActions();
            RecyclerView grid = grid(tool);
            assertEquals(1, grid.getAdapter().getItemCount());

            // With the only photo deleted, the reload's scan finds nothing, so the same grid
            // empties and the empty view is shown.
            photo.delete();
            ((GalleryPhotoFragment) tool.getSupportFragmentManager().findFragmentById(R.id.container)).reload();
            scans.triggerActions();
            grid(tool);
            assertEquals(0, grid.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, tool.findViewById(R.id.view_empty).getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void detailDialogSharesTheImageAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File made = image(host.getCacheDir(), "made.png", System.currentTimeMillis());
        ImageSaveActivity.start(host, made.getAbsolutePath(), "e06");
        ImageSaveActivity save = Robolectric.buildActivity(ImageSaveActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();

        save.findViewById(R.id.save_image).performClick();
        // Idling commits the dialog fragment's transaction, so it can be found by its
        // "image_detail" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) save.getSupportFragmentManager().findFragmentByTag("image_detail");
        dialog.getDialog().findViewById(R.id.fina_share).performClick();
        assertSharesTheFile(save, made);

        // after Save the dialog shares the saved copy
        save.findViewById(R.id.save_button).performClick();
        dialog.getDialog().findViewById(R.id.fina_share).performClick();
        ArrayList<RecentPhotoEntity> recent = PrefUtils.getInstance(save).getRecentPhotos();
        // The last recent entry is the copy that Save just wrote.
        assertSharesTheFile(save, new File(recent.get(recent.size() - 1).getPath()));

        dialog.getDialog().findViewById(R.id.fina_close).performClick();
        // Idling lets the dismiss finish before checking that the tag no longer finds a fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.getSupportFragmentManager().findFragmentByTag("image_detail") == null);
    }
}
