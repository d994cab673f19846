package com.github.florent37.fiftyshadesof.viewstate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewState extends ViewState<ImageView> {

    /**
     * Filled by a() while the super constructor runs, so an initializer here would run later and
     * erase it.
     */
    Drawable a;

    public ImageViewState(ImageView v) {
        super(v);
    }

    @Override
    protected final void a() {
        super.a();
        a = b.getDrawable();
        b.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void b() {
        b.setImageDrawable(a);
    }
}
