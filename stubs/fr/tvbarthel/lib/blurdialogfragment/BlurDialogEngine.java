// Stand-in for BlurDialogFragment fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine: on resume
// it draws the holding activity's window into a bitmap shrunk by the down scale factor, box-blurs
// it with the blur radius, dims it and shows it as the background of the view given to
// setBlurredBackgroundView; onDismiss takes it away again.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class BlurDialogEngine {
    private Activity holdingActivity;
    private View blurredBackgroundView;
    private Bitmap blurredBitmap;
    private int blurRadius = 8;
    private float downScaleFactor = 4.0f;

    public BlurDialogEngine(Activity holdingActivity) {
        this.holdingActivity = holdingActivity;
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(radius, 0);
    }

    public void setDownScaleFactor(float factor) {
        downScaleFactor = Math.max(factor, 1.0f);
    }

    /**
     * Empty here; the real engine uses this to decide whether the action bar area is blurred too.
     */
    public void setBlurActionBar(boolean enable) {
    }

    /**
     * Empty here; the real engine switches to a RenderScript blur when this is true.
     */
    public void setUseRenderScript(boolean useRenderScript) {
    }

    /**
     * The view (the dialog's full-screen backdrop) that shows the blurred copy of the activity.
     */
    public void setBlurredBackgroundView(View view) {
        blurredBackgroundView = view;
    }

    public void onResume(boolean retainedInstance) {
        if (blurredBitmap == null || retainedInstance) {
            blurredBitmap = blur();
            if (blurredBitmap != null && blurredBackgroundView != null) {
                blurredBackgroundView.setBackground(new BitmapDrawable(blurredBackgroundView.getResources(), blurredBitmap));
            }
        }
    }

    public void onDismiss() {
        if (blurredBackgroundView != null) blurredBackgroundView.setBackground(null);
        blurredBitmap = null;
    }

    public void onDestroy() {
        holdingActivity = null;
    }

    private Bitmap blur() {
        if (holdingActivity == null) return null;
        View decor = holdingActivity.getWindow().getDecorView();
        int width = (int) (decor.getWidth() / downScaleFactor);
        int height = (int) (decor.getHeight() / downScaleFactor);
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1.0f / downScaleFactor, 1.0f / downScaleFactor);
        decor.draw(canvas);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two box-blur passes stand in for the real engine's stack blur, so the look differs
        // slightly.
        boxBlur(pixels, width, height, blurRadius, true);
        boxBlur(pixels, width, height, blurRadius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        new Canvas(bitmap).drawColor(Color.argb(60, 0, 0, 0));
        return bitmap;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, averaging each channel over
     * 2 * radius + 1 pixels, clamped at the edges.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        if (radius <= 0) return;
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int c = line[Math.min(length - 1, Math.max(0, i + k))];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = 2 * radius + 1;
                pixels[horizontal ? l * width + i : i * width + l] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }
}
