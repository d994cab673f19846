package com.github.florent37.fiftyshadesof.viewstate;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.florent37.fiftyshadesof.GreyDrawable;

import java.lang.ref.WeakReference;

/**
 * Remembers one view's look at construction; the constructor calls a(), so subclass overrides run
 * before subclass field initializers.
 */
public abstract class ViewState<V extends View> {

    V b;
    protected boolean d;

    Drawable c;

    public ViewState(V v) {
        this.b = v;
        this.a();
    }

    protected void a(){
        c = b.getBackground();
    }

    protected void b(){

    }

    /**
     * Installs a new GreyDrawable on every call; its pulse only stops when c() cancels it.
     */
    public void a(final boolean animate) {
        final GreyDrawable greyDrawable = new GreyDrawable();
        b.setBackgroundDrawable(greyDrawable);
        greyDrawable.e = animate;
        final V view = b;
        final boolean bold = d;
        // Only a weak link back to the view; c() skips the fade once the view is gone.
        greyDrawable.i = new WeakReference<>(view);
        // Animate the background color back and forth without end
        greyDrawable.g = ValueAnimator.ofInt(bold ? GreyDrawable.c : GreyDrawable.a, bold ? GreyDrawable.d : GreyDrawable.b);
        greyDrawable.g.setRepeatCount(ValueAnimator.INFINITE);
        // With REVERSE mode each 750 ms leg runs one way, so a full there-and-back cycle takes 1.5
        // s.
        greyDrawable.g.setDuration(750L);
        greyDrawable.g.setEvaluator(new ArgbEvaluator());
        greyDrawable.g.setRepeatMode(ValueAnimator.REVERSE);
        greyDrawable.g.setInterpolator(new LinearInterpolator());
        greyDrawable.g.addUpdateListener(greyDrawable.pulseListener());
        greyDrawable.g.start();
    }

    /**
     * Push back your view to normal
     */
    public final void c() {
        // Only a GreyDrawable background shows a() ran; otherwise just b() is applied and the
        // background stays as it is.
        final Drawable background = b.getBackground();
        if (background instanceof GreyDrawable) {
            final GreyDrawable greyDrawable = (GreyDrawable) background;
            final GreyDrawable.Callback callback = new ViewState$1(this);
            // The pulse must stop before g is replaced or reused by the exit animation.
            greyDrawable.g.cancel();
            // e holds the animate flag given to a(boolean).
            if (greyDrawable.e) {
                // Fade the whole view out
                final View view = greyDrawable.i.get();
                // If the view was collected, no animation starts and neither callback method runs.
                if (view != null) {
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F})
                            .setDuration(400L);
                    animator.addListener(greyDrawable.contentFadeListener(callback));
                    animator.start();
                }
            } else {
                // Fade the background color to transparent
                final int transparentColor = Color.argb(0, Color.red(greyDrawable.f), Color.green(greyDrawable.f), Color.blue(greyDrawable.f));
                // Keeps RGB and drops alpha, so only alpha fades: f = 0xFFDDDDDD gives 0x00DDDDDD.
                greyDrawable.g = ValueAnimator.ofInt(greyDrawable.f, transparentColor);
                greyDrawable.g.setDuration(200L);
                greyDrawable.g.setEvaluator(new ArgbEvaluator());
                greyDrawable.g.setInterpolator(new AccelerateInterpolator());
                greyDrawable.g.addUpdateListener(greyDrawable.backgroundFadeListener());
                greyDrawable.g.addListener(greyDrawable.backgroundEndListener(callback));
                greyDrawable.g.setStartDelay(50L);
                // This 400 ms replaces the 200 ms above; with the 50 ms delay the fade ends about
                // 450 ms after start.
                greyDrawable.g.setDuration(400L);
                greyDrawable.g.start();
                // Content comes back at once, while the background is still fading.
                callback.a();
            }
        }
        else{
            this.b();
        }
    }
}
