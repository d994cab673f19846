/*
 * Gson fills each pack from the sticker list reply. Only type can change afterwards, so rows of
 * one list can be marked through setType.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import java.util.ArrayList;

/**
 * A sticker pack: its id, name and stickers. Type 0 is a pack row, 2 an ad row. Two packs are
 * equal when their ids are, so PrefUtils finds a chosen pack in a fresh list.
 */
public class StickerCatItem {
    private String catId;
    private String name;
    private int type;
    private ArrayList<StickerItem> stickers;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<StickerItem> getStickers() {
        return stickers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickerCatItem)) return false;
        // A pack with a null catId equals only itself; every other pair is compared by catId
        // alone.
        return catId != null && catId.equals(((StickerCatItem) o).catId);
    }

    @Override
    public int hashCode() {
        // The hash follows catId, keeping hashed sets and maps consistent with equals.
        return catId != null ? catId.hashCode() : 0;
    }
}
