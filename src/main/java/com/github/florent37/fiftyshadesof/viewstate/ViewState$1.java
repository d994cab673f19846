package com.github.florent37.fiftyshadesof.viewstate;

import com.github.florent37.fiftyshadesof.GreyDrawable;

/**
 * a() restores the view's own content; b() puts back the background saved at construction.
 */
class ViewState$1 implements GreyDrawable.Callback {

    final ViewState a;

    ViewState$1(final ViewState state){
        this.a = state;
    }

    @Override
    public final void a() {
        a.b();
    }

    @Override
    public final void b() {
        a.b.setBackgroundDrawable(a.c);
    }
}
