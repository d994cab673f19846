package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import editor.free.ephoto.vn.ephoto.R;

import f.b.c_2;

public class EphotoMenuHeader_ViewBinding implements Unbinder {

    public EphotoMenuHeader_ViewBinding(EphotoMenuHeader target) {
        this(target, target);
    }

    /**
     * Binds the one field the header uses, the imageView child.
     */
    public EphotoMenuHeader_ViewBinding(EphotoMenuHeader target, View source) {
        target.mImageView = c_2.b(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    }

}
