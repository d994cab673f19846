/*
 * Base of EffectItem that holds the generation inputs. The server supplies the arrays, and the
 * widgets write the user's photos and texts into their elements.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an effect needs to be generated: its picture and text inputs, its class (1 pro, 2 free,
 * 3 upcoming) and the category it was opened from.
 */
public class EffectInfo implements Parcelable {
    private int effect_classify;
    private PictureItem[] picture_input;
    private TextInputItem[] text_input;
    private CategoryItem categoryItem;

    public EffectInfo() {
    }

    /**
     * This order must match writeToParcel. EffectItem reads its own fields right after these, so a
     * field added here must be added to both methods at the same position.
     */
    protected EffectInfo(Parcel in) {
        effect_classify = in.readInt();
        // createTypedArray returns null for an array written as null. An effect without inputs
        // therefore keeps a null array, which callers such as ImageHorizontalListWidget turn into
        // an empty one.
        picture_input = in.createTypedArray(PictureItem.CREATOR);
        text_input = in.createTypedArray(TextInputItem.CREATOR);
        categoryItem = in.readParcelable(CategoryItem.class.getClassLoader());
    }

    public int getEffect_classify() {
        return effect_classify;
    }

    public PictureItem[] getPicture_input() {
        return picture_input;
    }

    public TextInputItem[] getText_input() {
        return text_input;
    }

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(effect_classify);
        // writeTypedArray writes each element through that element's own writeToParcel and stores
        // no class name. This is why the reading side names the CREATOR explicitly.
        dest.writeTypedArray(picture_input, flags);
        dest.writeTypedArray(text_input, flags);
        dest.writeParcelable(categoryItem, flags);
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };
}
