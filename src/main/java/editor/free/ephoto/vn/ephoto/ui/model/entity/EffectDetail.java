/*
 * Wraps the effect chosen from a list so it can travel to other screens as a Parcelable, with its
 * id kept beside it.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The effect a detail screen works on: its id and its info (the item it was opened from).
 */
public class EffectDetail implements Parcelable {
    private String id;
    private EffectInfo effect_info;

    /**
     * Keeps the item itself, not a copy, as its info. Texts and photo uris set later on the item's
     * arrays therefore show through this detail.
     */
    public EffectDetail(EffectItem item) {
        id = item.getId();
        effect_info = item;
    }

    protected EffectDetail(Parcel in) {
        id = in.readString();
        // writeParcelable stores the runtime class name. An EffectItem put in therefore comes back
        // as an EffectItem, through its own CREATOR.
        effect_info = in.readParcelable(EffectInfo.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public EffectInfo getEffect_info() {
        return effect_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(effect_info, flags);
    }

    public static final Creator<EffectDetail> CREATOR = new Creator<EffectDetail>() {
        @Override
        public EffectDetail createFromParcel(Parcel in) {
            return new EffectDetail(in);
        }

        @Override
        public EffectDetail[] newArray(int size) {
            return new EffectDetail[size];
        }
    };
}
