/*
 * process wraps the bitmap, starts detection on it and returns at once. The success listener logs
 * the face count, redraws the overlay and hands the faces to the callback. The failure listener
 * logs the message and hands the callback null.
 */
package editor.free.ephoto.vn.mvp.usecase.mlkit;

import android.graphics.Bitmap;
import android.view.View;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;

import editor.free.ephoto.vn.ephoto.utils.LogUtils;

/**
 * Finds faces with all their contours in a bitmap through ML Kit.
 */
public class FaceContourDetectorProcessor {
    private final String tag = FaceContourDetectorProcessor.class.getSimpleName();
    /**
     * Built once in the constructor with contour detection on, and reused by every process call.
     */
    private final FirebaseVisionFaceDetector detector;

    public FaceContourDetectorProcessor() {
        FirebaseVisionFaceDetectorOptions options = new FirebaseVisionFaceDetectorOptions.Builder()
                .setContourMode(FirebaseVisionFaceDetectorOptions.ALL_CONTOURS)
                .build();
        detector = FirebaseVision.getInstance().getVisionFaceDetector(options);
    }

    /**
     * The callback gets the faces on the main thread, or null when detection fails. overlay is a
     * view drawn over the image, redrawn once the faces are known; null when there is none.
     */
    public void process(Bitmap bitmap, final View overlay, final VisionImageCallback callback) {
        detector.detectInImage(FirebaseVisionImage.fromBitmap(bitmap))
                .addOnSuccessListener(faces -> {
                    LogUtils.debug(tag, "faces: " + faces.size());
                    // The overlay is invalidated before the callback runs, so the redraw, which
                    // comes later, sees whatever state the callback sets in the same pass.
                    if (overlay != null) overlay.invalidate();
                    callback.onFacesDetected(faces);
                })
                .addOnFailureListener(e -> {
                    LogUtils.debug(tag, "face detection failed: " + e.getMessage());
                    callback.onFacesDetected(null);
                });
    }
}
