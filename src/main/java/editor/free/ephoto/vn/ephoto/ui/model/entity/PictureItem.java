/*
 * Holds one picture slot, filled from two sides. Gson sets width and face_detect from the effect
 * description, while the app sets the chosen photo uri and the URL the server returns for the
 * upload.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture input of an effect: the width it is uploaded at, whether faces are detected on it,
 * the photo chosen for it (not stored by Gson) and the URL the server gave for the upload.
 */
public class PictureItem implements Parcelable {
    private int width;
    private boolean face_detect;
    /**
     * transient keeps Gson from reading or writing the uri, but writeToParcel still carries it. A
     * chosen photo therefore survives passing the effect between screens, yet never appears in
     * JSON.
     */
    private transient Uri imageUri;
    private String imageEphotoUrl;

    public PictureItem() {
    }

    /**
     * Reads in writeToParcel's order: width, then the face flag as 0 or 1, then the uri, then the
     * URL.
     */
    protected PictureItem(Parcel in) {
        width = in.readInt();
        face_detect = in.readInt() != 0;
        // writeParcelable stores a null value as a null class name, so a slot with no photo yet
        // reads back a null uri.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        imageEphotoUrl = in.readString();
    }

    public int getWidth() {
        return width;
    }

    public boolean isFace_detect() {
        return face_detect;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageEphotoUrl() {
        return imageEphotoUrl;
    }

    public void setImageEphotoUrl(String imageEphotoUrl) {
        this.imageEphotoUrl = imageEphotoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(face_detect ? 1 : 0);
        dest.writeParcelable(imageUri, flags);
        dest.writeString(imageEphotoUrl);
    }

    public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };
}
