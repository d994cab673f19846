/*
 * Binds the eight public child fields of EffectItemView to views found by id and releases them on
 * unbind. The constructor runs once per target. Unbind clears the link to the target before
 * nulling each field, so a second call is refused.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import editor.free.ephoto.vn.ephoto.R;

import butterknife.internal.Utils;

public class EffectItemView_ViewBinding implements Unbinder {
    private EffectItemView target;

    public EffectItemView_ViewBinding(EffectItemView target) {
        // The view serves as its own search root.
        this(target, target);
    }

    public EffectItemView_ViewBinding(EffectItemView target, View source) {
        this.target = target;

        // mHeaderView must resolve to an EphotoImageView, since bindItem calls its loadUri and
        // loadPath methods. A missing id or the wrong type makes the lookup throw.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerImage, "field 'mHeaderView'", EphotoImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        target.proText = Utils.findRequiredView(source, R.id.proText, "field 'proText'");
        target.upcomingText = Utils.findRequiredView(source, R.id.upcomingText, "field 'upcomingText'");
        target.faceDetect = Utils.findRequiredView(source, R.id.faceDetect, "field 'faceDetect'");
        // The field name and the layout id differ here: videoEffectIndicate is looked up under
        // R.id.videoEffect.
        target.videoEffectIndicate = Utils.findRequiredView(source, R.id.videoEffect, "field 'videoEffectIndicate'");
        target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    }

    @Override
    public void unbind() {
        EffectItemView target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mTextView = null;
        target.mRootView = null;
        target.proText = null;
        target.upcomingText = null;
        target.faceDetect = null;
        target.videoEffectIndicate = null;
        target.layoutContent = null;
    }
}
