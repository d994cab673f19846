/*
 * A page of the recommend dialog. It starts empty, is filled through setters and is passed between
 * screens as a Parcelable.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the recommend dialog: an effect (type 0) or the extra item (type 2).
 */
public class RecommendDialogItem implements Parcelable {
    /**
     * The class comment gives 0 and 2 as page types; the code here stores any int without checking
     * it.
     */
    private int type;
    private String content;
    private String imageUrl;
    /**
     * Null on pages that hold no effect; writeParcelable and readParcelable carry that null
     * through unchanged.
     */
    private EffectItem effectItem;

    public RecommendDialogItem() {
    }

    /**
     * Reads in writeToParcel's order: type, content, imageUrl, then the effect.
     */
    protected RecommendDialogItem(Parcel in) {
        type = in.readInt();
        content = in.readString();
        imageUrl = in.readString();
        // The stored class name and the EffectItem loader bring the effect back through
        // EffectItem.CREATOR, with both its display fields and its generation inputs.
        effectItem = in.readParcelable(EffectItem.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public EffectItem getEffectItem() {
        return effectItem;
    }

    public void setEffectItem(EffectItem effectItem) {
        this.effectItem = effectItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeParcelable(effectItem, flags);
    }

    public static final Creator<RecommendDialogItem> CREATOR = new Creator<RecommendDialogItem>() {
        @Override
        public RecommendDialogItem createFromParcel(Parcel in) {
            return new RecommendDialogItem(in);
        }

        @Override
        public RecommendDialogItem[] newArray(int size) {
            return new RecommendDialogItem[size];
        }
    };
}
