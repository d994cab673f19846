/*
 * Inflates the effect_horizontal_style layout into this FrameLayout and lets ButterKnife fill the
 * public header image, text and root view fields. Every constructor runs the same initView step,
 * so the fields are set once construction returns.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import editor.free.ephoto.vn.ephoto.R;

public class EffectHorizontalItemView extends FrameLayout {

    public ImageView mHeaderView;

    public View mRootView;

    public TextView mTextView;

    public EffectHorizontalItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Inflation must come before binding, because the binder looks up the child views by id
        // inside this view.
        inflate(getContext(), R.layout.effect_horizontal_style, this);
        ButterKnife.bind(this);
    }

    public EffectHorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EffectHorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
