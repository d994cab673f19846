// Stand-in for uCrop com.yalantis.ucrop.UCropActivity: no crop UI; with no aspect ratio asked, the
// crop is the whole source image: it decodes it, writes it to the destination uri and finishes
// with the result UCrop reads.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            write(decode(inputUri), outputUri);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) throw new IOException("No input uri");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Cannot decode image " + uri);
            return bitmap;
        }
    }

    private void write(Bitmap bitmap, Uri uri) throws IOException {
        if (uri == null) throw new IOException("No output uri");
        String path = uri.getPath();
        // Choosing PNG from a .png output path is this stub's own rule; the real UCropActivity
        // takes the format from its compression option, which is JPEG at quality 90 by default.
        boolean png = path != null && path.toLowerCase().endsWith(".png");
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            if (out == null) throw new IOException("Cannot write " + uri);
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
