package com.github.florent37.fiftyshadesof.viewstate;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

public class TextViewState extends ViewState<TextView> {

    ColorStateList textColors;

    public TextViewState(final TextView v) {
        super(v);
    }

    @Override
    protected final void save() {
        super.save();
        textColors = view.getTextColors();
        // Bold text makes ViewState.start(boolean) use the GreyDrawable bold pulse colors.
        bold = view.getTypeface() != null && view.getTypeface().isBold();
    }

    @Override
    protected final void restore() {
        view.setTextColor(textColors);
    }

    @Override
    public final void start(boolean animate) {
        // Hides the text over the grey background; restore() puts back the saved colors.
        super.start(animate);
        view.setTextColor(Color.TRANSPARENT);
    }
}
