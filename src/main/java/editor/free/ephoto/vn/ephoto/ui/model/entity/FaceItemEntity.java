/*
 * Immutable JSON holder; Gson writes its contours under the key contour_list.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * One face: its contours.
 */
public class FaceItemEntity {
    private FacePosEntity[] contour_list;

    public FaceItemEntity(FacePosEntity[] contour_list) {
        this.contour_list = contour_list;
    }
}
