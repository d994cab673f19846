/*
 * Gson reads the private fields directly when serialising, so setters alone are enough. An
 * image_index that is never set goes out as 0.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The faces found on one uploaded picture, sent to the server as JSON; image_index is the
 * picture's index among the uploads.
 */
public class FaceDetectItemEntity {
    private FaceItemEntity[] face_list;
    private int image_index;

    public void setFace_list(FaceItemEntity[] face_list) {
        this.face_list = face_list;
    }

    public void setImage_index(int image_index) {
        this.image_index = image_index;
    }
}
