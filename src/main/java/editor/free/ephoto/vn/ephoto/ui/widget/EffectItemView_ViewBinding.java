package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import editor.free.ephoto.vn.ephoto.R;

import f.b.c_2;

public class EffectItemView_ViewBinding implements Unbinder {

    public EffectItemView_ViewBinding(EffectItemView target) {
        this(target, target);
    }

    /**
     * mHeaderView is bound with EphotoImageView as its type because bindItem calls loadUri and
     * loadPath on it. The other fields only need visibility or clicks, so they stay plain View.
     */
    public EffectItemView_ViewBinding(EffectItemView target, View source) {
        target.mHeaderView = c_2.b(source, R.id.headerImage, "field 'mHeaderView'", EphotoImageView.class);
        target.mTextView = c_2.b(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mRootView = c_2.a(source, R.id.rootView, "field 'mRootView'");
        target.proText = c_2.a(source, R.id.proText, "field 'proText'");
        target.upcomingText = c_2.a(source, R.id.upcomingText, "field 'upcomingText'");
        target.faceDetect = c_2.a(source, R.id.faceDetect, "field 'faceDetect'");
        target.videoEffectIndicate = c_2.a(source, R.id.videoEffect, "field 'videoEffectIndicate'");
        target.layoutContent = c_2.a(source, R.id.layoutContent, "field 'layoutContent'");
    }

}
