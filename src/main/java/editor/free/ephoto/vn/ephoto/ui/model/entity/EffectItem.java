/*
 * An effect from a server list. Extending EffectInfo lets one object hold both its display fields
 * and its generation inputs, with the local favorite flag alongside.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.os.Parcel;

/**
 * An effect of a list. Two items are equal when their ids are, so the favorites stored in
 * PrefUtils match the items of a fresh list.
 */
public class EffectItem extends EffectInfo {
    private String id;
    private String name;
    private String image;
    private boolean is_video;
    private boolean favorite;

    public EffectItem() {
    }

    /**
     * super(in) must come first, because writeToParcel writes the EffectInfo fields before these.
     * Reading in another order would feed one class's values into the other's fields.
     */
    protected EffectItem(Parcel in) {
        super(in);
        id = in.readString();
        name = in.readString();
        image = in.readString();
        // Booleans travel as ints: 1 for true, 0 for false.
        is_video = in.readInt() != 0;
        favorite = in.readInt() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EffectItem)) return false;
        // An item with a null id equals only itself, because the identity check above is its only
        // way to return true.
        return id != null && id.equals(((EffectItem) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This stays consistent with equals, which never pairs two distinct
        // null-id items.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(is_video ? 1 : 0);
        dest.writeInt(favorite ? 1 : 0);
    }

    /**
     * Hides EffectInfo.CREATOR, so readParcelable on a stored EffectItem class name uses this one
     * and keeps the display fields.
     */
    public static final Creator<EffectItem> CREATOR = new Creator<EffectItem>() {
        @Override
        public EffectItem createFromParcel(Parcel in) {
            return new EffectItem(in);
        }

        @Override
        public EffectItem[] newArray(int size) {
            return new EffectItem[size];
        }
    };
}
