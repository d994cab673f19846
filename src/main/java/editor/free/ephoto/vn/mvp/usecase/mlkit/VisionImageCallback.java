package editor.free.ephoto.vn.mvp.usecase.mlkit;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;

import java.util.List;

/**
 * Gets the faces found in one image, on the main thread.
 */
public interface VisionImageCallback {
    /**
     * faces is empty when the image has none, and null when detection failed.
     */
    void onFacesDetected(List<FirebaseVisionFace> faces);
}
