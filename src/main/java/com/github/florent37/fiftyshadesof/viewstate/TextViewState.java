package com.github.florent37.fiftyshadesof.viewstate;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

public class TextViewState extends ViewState<TextView> {

    ColorStateList a;

    public TextViewState(final TextView v) {
        super(v);
    }

    @Override
    protected final void a() {
        super.a();
        a = b.getTextColors();
        // Bold text makes ViewState.a(boolean) use the GreyDrawable.c to d range.
        d = b.getTypeface() != null && b.getTypeface().isBold();
    }

    @Override
    protected final void b() {
        b.setTextColor(a);
    }

    @Override
    public final void a(boolean animate) {
        // Hides the text over the grey background; b() restores the saved colors.
        super.a(animate);
        b.setTextColor(Color.TRANSPARENT);
    }
}
