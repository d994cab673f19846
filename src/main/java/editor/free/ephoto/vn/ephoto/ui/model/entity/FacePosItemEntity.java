/*
 * Immutable point whose two floats Gson writes as the JSON keys x and y.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * One point of a contour, in pixels of the uploaded picture.
 */
public class FacePosItemEntity {
    private float x;
    private float y;

    public FacePosItemEntity(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
