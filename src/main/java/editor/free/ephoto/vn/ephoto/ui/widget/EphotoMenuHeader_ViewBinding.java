/*
 * Fills and clears the single image field of EphotoMenuHeader. The constructor looks up
 * R.id.imageView as an ImageView and unbind nulls it, allowing only one unbind per binding.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import editor.free.ephoto.vn.ephoto.R;

import butterknife.internal.Utils;

public class EphotoMenuHeader_ViewBinding implements Unbinder {
    private EphotoMenuHeader target;

    public EphotoMenuHeader_ViewBinding(EphotoMenuHeader target) {
        // The header acts as its own search root for the lookup.
        this(target, target);
    }

    public EphotoMenuHeader_ViewBinding(EphotoMenuHeader target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        EphotoMenuHeader target = this.target;
        // Repeat unbind calls throw because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
