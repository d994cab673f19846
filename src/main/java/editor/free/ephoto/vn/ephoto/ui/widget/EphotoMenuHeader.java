/*
 * Builds a full-width menu header that inflates menu_material_design, binds its image field with
 * ButterKnife and loads a fixed drawable into it with Glide. Each constructor runs this same
 * setup.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import editor.free.ephoto.vn.ephoto.R;

import com.bumptech.glide.Glide;

public class EphotoMenuHeader extends FrameLayout {

    public ImageView mImageView;

    public EphotoMenuHeader(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Layout params are set before inflation, giving match-parent width and wrap-content
        // height. A parent that adds the view with its own params replaces them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.menu_material_design, this);
        ButterKnife.bind(this);

        // The image load needs mImageView, so it must come after the bind call.
        Glide.with(getContext()).load(R.drawable.rsz_material_design).into(mImageView);
    }

    public EphotoMenuHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EphotoMenuHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
