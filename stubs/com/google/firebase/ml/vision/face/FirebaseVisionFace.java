// Stand-in for Firebase ML Kit com.google.firebase.ml.vision.face.FirebaseVisionFace: a face found
// in an image. Its contours are laid out over the face's bounding box in the proportions of a face
// seen from the front, with ML Kit's point count for each contour type.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

import com.google.firebase.ml.vision.common.FirebaseVisionPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseVisionFace {
    private final Rect boundingBox;
    private final SparseArray<FirebaseVisionFaceContour> contours = new SparseArray<>();

    FirebaseVisionFace(Rect boundingBox, boolean withContours) {
        this.boundingBox = boundingBox;
        if (withContours) layOutContours();
    }

    /**
     * The contour of that type; without contours (or for an unknown type) one with no points.
     */
    public FirebaseVisionFaceContour getContour(int contourType) {
        FirebaseVisionFaceContour contour = contours.get(contourType);
        if (contour == null) {
            contour = new FirebaseVisionFaceContour(contourType, Collections.<FirebaseVisionPoint>emptyList());
        }
        return contour;
    }

    /**
     * Points come only from fixed proportions of the bounding box, never from the image, so two
     * faces with the same box get identical contours; the real detector places them on the
     * features it finds. The box is kept only for this layout, since there is no getBoundingBox
     * here, unlike the real face.
     */
    private void layOutContours() {
        float cx = boundingBox.exactCenterX();
        float cy = boundingBox.exactCenterY();
        float rx = boundingBox.width() / 2f;
        float ry = boundingBox.height() / 2f;
        // the face outline, closed, starting at the top of the head and going clockwise
        put(FirebaseVisionFaceContour.FACE, ring(cx, cy, rx, ry, -90f, 36));
        for (int side = -1; side <= 1; side += 2) {
            // side -1 is the image's left half
            boolean left = side < 0;
            float eyeX = cx + side * 0.4f * rx;
            float browY = cy - 0.38f * ry;
            put(left ? FirebaseVisionFaceContour.LEFT_EYEBROW_TOP : FirebaseVisionFaceContour.RIGHT_EYEBROW_TOP,
                    arc(eyeX, browY, 0.25f * rx, 0.1f * ry, 200f, 340f, 5));
            put(left ? FirebaseVisionFaceContour.LEFT_EYEBROW_BOTTOM : FirebaseVisionFaceContour.RIGHT_EYEBROW_BOTTOM,
                    arc(eyeX, browY, 0.25f * rx, 0.05f * ry, 200f, 340f, 5));
            put(left ? FirebaseVisionFaceContour.LEFT_EYE : FirebaseVisionFaceContour.RIGHT_EYE,
                    ring(eyeX, cy - 0.2f * ry, 0.18f * rx, 0.07f * ry, 180f, 16));
        }
        float mouthY = cy + 0.5f * ry;
        put(FirebaseVisionFaceContour.UPPER_LIP_TOP, arc(cx, mouthY, 0.35f * rx, 0.12f * ry, 180f, 360f, 11));
        put(FirebaseVisionFaceContour.UPPER_LIP_BOTTOM, arc(cx, mouthY, 0.3f * rx, 0.03f * ry, 200f, 340f, 9));
        put(FirebaseVisionFaceContour.LOWER_LIP_TOP, arc(cx, mouthY, 0.3f * rx, 0.03f * ry, 20f, 160f, 9));
        put(FirebaseVisionFaceContour.LOWER_LIP_BOTTOM, arc(cx, mouthY, 0.35f * rx, 0.15f * ry, 20f, 160f, 9));
        put(FirebaseVisionFaceContour.NOSE_BRIDGE, arc(cx, cy - 0.3f * ry, 0f, 0.25f * ry, 90f, 270f, 2));
        put(FirebaseVisionFaceContour.NOSE_BOTTOM, arc(cx, cy + 0.2f * ry, 0.15f * rx, 0.05f * ry, 180f, 0f, 3));

        List<FirebaseVisionPoint> all = new ArrayList<>();
        for (int type = FirebaseVisionFaceContour.FACE; type <= FirebaseVisionFaceContour.NOSE_BOTTOM; type++) {
            all.addAll(contours.get(type).getPoints());
        }
        put(FirebaseVisionFaceContour.ALL_POINTS, all);
    }

    private void put(int type, List<FirebaseVisionPoint> points) {
        contours.put(type, new FirebaseVisionFaceContour(type, points));
    }

    /** count points on an ellipse from one angle to another, both ends included (degrees, y down). */
    private static List<FirebaseVisionPoint> arc(float cx, float cy, float rx, float ry, float from, float to, int count) {
        List<FirebaseVisionPoint> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(point(cx, cy, rx, ry, from + (to - from) * i / (count - 1)));
        }
        return points;
    }

    /** count points evenly around a closed ellipse, starting at an angle. */
    private static List<FirebaseVisionPoint> ring(float cx, float cy, float rx, float ry, float start, int count) {
        List<FirebaseVisionPoint> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(point(cx, cy, rx, ry, start + 360f * i / count));
        }
        return points;
    }

    private static FirebaseVisionPoint point(float cx, float cy, float rx, float ry, float degrees) {
        double a = Math.toRadians(degrees);
        return new FirebaseVisionPoint((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a)), 0f);
    }
}
