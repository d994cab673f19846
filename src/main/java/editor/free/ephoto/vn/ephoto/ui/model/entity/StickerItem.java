/*
 * Gson holder for one sticker's image URL, read-only after parsing.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

public class StickerItem {
    private String stickerUrl;

    public String getStickerUrl() {
        return stickerUrl;
    }
}
