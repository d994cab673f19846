/*
 * Gson holder with getters only; a missing key leaves success false and the strings null.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The server's answer to an upload or a create: success, the image URL and an info text.
 */
public class UploadImageEntity {
    private boolean success;
    private String image;
    private String info;

    public boolean isSuccess() {
        return success;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }
}
