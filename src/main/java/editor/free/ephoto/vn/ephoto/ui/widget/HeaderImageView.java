/*
 * Rounded image view that rounds only its first two corners by the rounded_corner dimension. It
 * always measures to a 4:3 width-to-height ratio from the given width.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

import editor.free.ephoto.vn.ephoto.R;

public class HeaderImageView extends RoundedImageView {
    public HeaderImageView(Context context) {
        super(context);
        setCorners();
    }

    public final void setCorners() {
        final float cornerSize = getResources().getDimension(R.dimen.rounded_corner);
        // Only the first two corners get the radius; the last two stay square at zero.
        setCornerRadius(cornerSize, cornerSize, 0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size from the width spec is used and the height spec is ignored, so the parent
        // cannot change the height. For example, width 400 gives height 300, and width 401 gives
        // 300.75, which is truncated to 300.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width * 3f / 4f));
    }

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCorners();
    }

    public HeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCorners();
    }
}
