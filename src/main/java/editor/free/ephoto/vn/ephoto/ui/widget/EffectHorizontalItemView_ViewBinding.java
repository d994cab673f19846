/*
 * Connects an EffectHorizontalItemView to its inflated children by id and clears those links
 * again. The constructor fills the three public fields and unbind nulls them. Unbind may run only
 * once per binding.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import editor.free.ephoto.vn.ephoto.R;

import butterknife.internal.Utils;

public class EffectHorizontalItemView_ViewBinding implements Unbinder {
    private EffectHorizontalItemView target;

    public EffectHorizontalItemView_ViewBinding(EffectHorizontalItemView target) {
        // With no separate source, the view itself is searched for its children.
        this(target, target);
    }

    public EffectHorizontalItemView_ViewBinding(EffectHorizontalItemView target, View source) {
        this.target = target;

        // Required lookups throw at bind time if an id is absent or the view has the wrong type,
        // rather than leaving a null field.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerImage, "field 'mHeaderView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    }

    @Override
    public void unbind() {
        EffectHorizontalItemView target = this.target;
        // A second unbind throws, because target was already cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mTextView = null;
        target.mRootView = null;
    }
}
