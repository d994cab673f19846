/*
 * Carries a category between screens as a Parcelable, writing its five strings in one fixed order.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of effects. A category with a splash_screen suggests another app, named by
 * package_name.
 */
public class CategoryItem implements Parcelable {
    private String id;
    private String name;
    private String image;
    private String splash_screen;
    private String package_name;

    /**
     * Needed by the empty marker subclasses, and lets Gson build items through a constructor.
     */
    public CategoryItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving one field in only
     * one of the two methods shifts every later string into the wrong field.
     */
    protected CategoryItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        splash_screen = in.readString();
        package_name = in.readString();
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

    public String getSplash_screen() {
        return splash_screen;
    }

    public String getPackage_name() {
        return package_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(splash_screen);
        dest.writeString(package_name);
    }

    /**
     * A subclass without a CREATOR of its own is rebuilt by this one. So a CategoryAdItem read
     * back through readParcelable becomes a plain CategoryItem.
     */
    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
