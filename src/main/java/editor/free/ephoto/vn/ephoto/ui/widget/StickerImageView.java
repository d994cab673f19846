/*
 * Every sticker cell is a square of sticker_image_size. onMeasure ignores the parent's measure
 * specs, the padding keeps neighbours apart, and FIT_CENTER fits the drawable inside the padded
 * area.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import editor.free.ephoto.vn.ephoto.R;

/**
 * One sticker of a pack: a square image of the sticker size, whatever its layout params say.
 */
public class StickerImageView extends ImageView {
    private final int size;

    public StickerImageView(Context context) {
        this(context, null);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = getResources().getDimensionPixelSize(R.dimen.sticker_image_size);
        // Two neighbours add their halves: with 8px spacing, each side pads 4px and the images sit
        // 8px apart.
        int padding = getResources().getDimensionPixelSize(R.dimen.sticker_spacing) / 2;
        setPadding(padding, padding, padding, padding);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundResource(R.color.sticker_image_background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }
}
