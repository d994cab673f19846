package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import editor.free.ephoto.vn.ephoto.R;

import f.b.c_2;

public class EffectHorizontalItemView_ViewBinding implements Unbinder {

    public EffectHorizontalItemView_ViewBinding(EffectHorizontalItemView target) {
        this(target, target);
    }

    /**
     * Looks up each child of source by id and stores it in a field of target. The one-argument
     * form uses the view itself as source.
     */
    public EffectHorizontalItemView_ViewBinding(EffectHorizontalItemView target, View source) {
        target.mHeaderView = c_2.b(source, R.id.headerImage, "field 'mHeaderView'", ImageView.class);
        target.mTextView = c_2.b(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mRootView = c_2.a(source, R.id.rootView, "field 'mRootView'");
    }

}
