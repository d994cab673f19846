// Stand-in for Firebase ML Kit com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions:
// only the contour mode.
package com.google.firebase.ml.vision.face;

/**
 * The builder defaults to no contours; build copies its mode into immutable options.
 */
public class FirebaseVisionFaceDetectorOptions {
    public static final int NO_CONTOURS = 1;
    public static final int ALL_CONTOURS = 2;

    private final int contourMode;

    private FirebaseVisionFaceDetectorOptions(int contourMode) {
        this.contourMode = contourMode;
    }

    public int getContourMode() {
        return contourMode;
    }

    public static class Builder {
        private int contourMode = NO_CONTOURS;

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(contourMode);
        }
    }
}
