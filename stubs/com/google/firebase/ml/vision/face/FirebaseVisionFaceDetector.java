// Stand-in for Firebase ML Kit com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector.
// There is no face model here: detectInImage takes the colour of the image's top-left corner as
// background and reports one face over the bounding box of the pixels that differ from it, or
// none when that region is too small; the work runs on a background thread.
package com.google.firebase.ml.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FirebaseVisionFaceDetector {
    /** How far (0..255, per channel) a pixel's colour must be from the background's. */
    private static final int COLOR_TOLERANCE = 40;
    /** A face's box must be at least this part of the image's smaller side. */
    private static final int MIN_FACE_PART = 8;

    private static final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "face-detector");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final FirebaseVisionFaceDetectorOptions options;

    public FirebaseVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionFace>> detectInImage(final FirebaseVisionImage image) {
        return Tasks.call(executor, new Callable<List<FirebaseVisionFace>>() {
            @Override
            public List<FirebaseVisionFace> call() {
                return detect(image.getBitmap());
            }
        });
    }

    /**
     * At most one face is reported, where the real detector can find several in one image, and
     * only the contour mode is read from the options.
     */
    private List<FirebaseVisionFace> detect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (differs(pixels[y * width + x], background)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        List<FirebaseVisionFace> faces = new ArrayList<>();
        int minSize = Math.min(width, height) / MIN_FACE_PART;
        if (right - left + 1 >= minSize && bottom - top + 1 >= minSize && right >= 0) {
            boolean withContours = options.getContourMode() == FirebaseVisionFaceDetectorOptions.ALL_CONTOURS;
            faces.add(new FirebaseVisionFace(new Rect(left, top, right + 1, bottom + 1), withContours));
        }
        return faces;
    }

    private static boolean differs(int color, int background) {
        return Math.abs(Color.red(color) - Color.red(background)) > COLOR_TOLERANCE
                || Math.abs(Color.green(color) - Color.green(background)) > COLOR_TOLERANCE
                || Math.abs(Color.blue(color) - Color.blue(background)) > COLOR_TOLERANCE;
    }
}
