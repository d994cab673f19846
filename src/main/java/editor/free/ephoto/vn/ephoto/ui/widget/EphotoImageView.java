/*
 * Thin wrappers over Glide that differ only in scaling and decoding. Each request follows the
 * context's lifecycle and replaces any earlier request on this view, so a reused view drops its
 * previous load.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that loads its picture with Glide: a local uri, a path or URL, or an animated gif.
 */
public class EphotoImageView extends ImageView {

    /**
     * Only the attribute constructor exists, so the view comes from a layout or from code that
     * passes null attributes.
     */
    public EphotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A content, file or resource uri, cropped to fill the view.
     */
    public void loadUri(Uri uri) {
        Glide.with(getContext()).load(uri).centerCrop().crossFade().into(this);
    }

    /**
     * A file path or a web URL, cropped to fill the view.
     */
    public void loadPath(String path) {
        Glide.with(getContext()).load(path).centerCrop().crossFade().into(this);
    }

    /**
     * A whole image (a saved result), fitted inside the view without cropping.
     */
    public void loadImage(Uri uri) {
        // fitCenter scales the whole picture to fit, leaving bars where the aspect ratios differ;
        // there is no cross-fade.
        Glide.with(getContext()).load(uri).fitCenter().into(this);
    }

    /**
     * An animated gif, played in the view.
     */
    public void setGifUri(Uri uri) {
        Glide.with(getContext()).load(uri).asGif().into(this);
    }
}
