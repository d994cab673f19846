/*
 * The server's default text arrives through Gson. ImageHorizontalListWidget then overwrites it as
 * the user types, so this same object carries the final text onward.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text input of an effect; value is the text the user typed (the server's default first).
 */
public class TextInputItem implements Parcelable {
    /**
     * Null when the server sends no default; an EditText given null shows an empty field.
     */
    private String value;

    public TextInputItem() {
    }

    /**
     * The parcel holds only this one string, so one read restores the item.
     */
    protected TextInputItem(Parcel in) {
        value = in.readString();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<TextInputItem> CREATOR = new Creator<TextInputItem>() {
        @Override
        public TextInputItem createFromParcel(Parcel in) {
            return new TextInputItem(in);
        }

        @Override
        public TextInputItem[] newArray(int size) {
            return new TextInputItem[size];
        }
    };
}
