/*
 * Built once with its contour id and points; Gson writes them as the keys id and point_list.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * One contour of a face: its contour type as id and its points.
 */
public class FacePosEntity {
    private int id;
    private FacePosItemEntity[] point_list;

    public FacePosEntity(int id, FacePosItemEntity[] point_list) {
        this.id = id;
        this.point_list = point_list;
    }
}
