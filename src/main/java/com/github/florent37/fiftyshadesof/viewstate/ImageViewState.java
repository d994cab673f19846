package com.github.florent37.fiftyshadesof.viewstate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewState extends ViewState<ImageView> {

    /**
     * Filled by save() while the super constructor runs, so an initializer here would run later and
     * erase it.
     */
    Drawable drawable;

    public ImageViewState(ImageView v) {
        super(v);
    }

    @Override
    protected final void save() {
        super.save();
        drawable = view.getDrawable();
        view.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void restore() {
        view.setImageDrawable(drawable);
    }
}
