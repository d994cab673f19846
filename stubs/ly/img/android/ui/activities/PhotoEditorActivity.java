// Stand-in for the img.ly photo-editor SDK (ly.img.android): its editor activity. It shows the
// source image and the sticker packs it was handed; "Done" writes the image into the export folder
// (name: export prefix + time + ".jpg") and answers RESULT_OK with RESULT_IMAGE_PATH (the written
// file) and SOURCE_IMAGE_PATH; back answers RESULT_CANCELED.
package ly.img.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoEditorActivity extends Activity {
    public static final String RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH";
    public static final String SOURCE_IMAGE_PATH = "SOURCE_IMAGE_PATH";
    public static final String EXTRA_SOURCE_PATH = "ly.img.android.SOURCE_PATH";
    public static final String EXTRA_EXPORT_DIR = "ly.img.android.EXPORT_DIR";
    public static final String EXTRA_EXPORT_PREFIX = "ly.img.android.EXPORT_PREFIX";
    public static final String EXTRA_STICKER_PACKS = "ly.img.android.STICKER_PACKS";

    private String sourcePath;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePath = getIntent().getStringExtra(EXTRA_SOURCE_PATH);
        image = sourcePath == null ? null : BitmapFactory.decodeFile(sourcePath);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(image);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ArrayList<String> packs = getIntent().getStringArrayListExtra(EXTRA_STICKER_PACKS);
        TextView stickers = new TextView(this);
        stickers.setTag("stickers");
        stickers.setText("Sticker packs: " + (packs == null ? "" : TextUtils.join(", ", packs)));
        root.addView(stickers);
        // No editing tools are offered, so Done exports the decoded source unchanged, whereas the
        // img.ly editor writes the image with the user's edits applied.
        Button done = new Button(this);
        done.setTag("done");
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void export() {
        if (image == null) {
            Toast.makeText(this, "The image cannot be read", Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = getIntent().getStringExtra(EXTRA_EXPORT_PREFIX);
        File dir = new File(getIntent().getStringExtra(EXTRA_EXPORT_DIR));
        dir.mkdirs();
        File out = new File(dir, (prefix == null ? "" : prefix) + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            image.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            Toast.makeText(this, "The image cannot be written", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_IMAGE_PATH, out.getAbsolutePath());
        data.putExtra(SOURCE_IMAGE_PATH, sourcePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
