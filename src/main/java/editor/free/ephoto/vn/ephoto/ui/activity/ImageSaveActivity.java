/*
 * start passes the image path and the effect id. onCreate shows the image, opens a blurred detail
 * dialog on tap, and wires the save and share buttons. onSave copies the file once and remembers
 * the copy in savedPath, which onClickShare then prefers. The copy is also sent to the media
 * scanner and the recent photos list, and the save is logged with the effect id.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.fragment.ImageDetailBlurDialogFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a made image and saves or shares it. Saving copies it into the EPhoto360 folder of the
 * public Pictures folder (the folder the editor tool lists first) and adds it to the recent photos.
 */
public class ImageSaveActivity extends FragmentActivity {

    private String imagePath;
    private String effectId;
    /**
     * Null until the first successful save; once set, later saves only report this path and
     * sharing uses the copy.
     */
    private String savedPath;

    public static void start(Activity activity, String path, String effectId) {
        Intent intent = new Intent(activity, ImageSaveActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("effect_id", effectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_save);
        imagePath = getIntent().getStringExtra("path");
        effectId = getIntent().getStringExtra("effect_id");
        ImageView imageView = findViewById(R.id.save_image);
        // imagePath must be a local path, because it is loaded as a File.
        Glide.with(this).load(new File(imagePath)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDetailBlurDialogFragment.newInstance(imagePath).show(getSupportFragmentManager(), "image_detail");
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare();
            }
        });
    }

    /**
     * Saves the image once; saving it again only tells where it is.
     */
    public void onSave() {
        if (savedPath == null) {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    getString(R.string.generate_save_folder));
            // Creates the folder on the first save; on an existing folder it returns false, which
            // is ignored.
            folder.mkdirs();
            String name = new File(imagePath).getName();
            // Keeps the source's extension, or uses .jpg when the name has no dot. lastIndexOf
            // takes only the last suffix, so a.b.png gives .png.
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            // The current time in milliseconds keeps the names of separate saves apart, for
            // example ephoto_ followed by the millis and .png.
            File out = new File(folder, "ephoto_" + System.currentTimeMillis() + extension);
            try {
                copy(new File(imagePath), out);
            } catch (IOException e) {
                // Removes a partly written copy, and returns before savedPath is set, so a later
                // tap tries the whole save again.
                out.delete();
                Toast.makeText(this, R.string.generate_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            savedPath = out.getAbsolutePath();
            // Recorded only after the copy succeeded, so the recent list points at a file that
            // exists.
            PrefUtils.getInstance(this).addRecentPhoto(new RecentPhotoEntity(savedPath));
            // Tells the media scanner about the new file so gallery apps list it; with a null
            // callback nothing waits for the scan.
            MediaScannerConnection.scanFile(this, new String[]{savedPath}, null, null);
            FacebookAnalyticsUtils.logCategorySaveEffect(this, effectId);
        }
        // Shown after both a first and a repeated save, with the saved path filled into the
        // message.
        Toast.makeText(this, getString(R.string.generate_saved, savedPath), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the saved copy when there is one, else the image itself.
     */
    public void onClickShare() {
        File file = new File(savedPath != null ? savedPath : imagePath);
        // Shared through the FileProvider registered under the package name plus .fileprovider;
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI for this share.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.generate_share_title)));
    }

    /**
     * Copies in 8 KB chunks; try-with-resources closes both streams even when a read or write
     * throws.
     */
    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // With a non-empty buffer, read returns at least one byte or -1 at end of stream, so >
            // 0 stops exactly at the end of the file.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
