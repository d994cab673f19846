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
 * Remembers one view's look at construction; the constructor calls save(), so subclass overrides run
 * before subclass field initializers.
 */
public abstract class ViewState<V extends View> {

    V view;
    protected boolean bold;

    Drawable background;

    public ViewState(V v) {
        this.view = v;
        this.save();
    }

    protected void save(){
        background = view.getBackground();
    }

    protected void restore(){

    }

    /**
     * Installs a new GreyDrawable on every call; its pulse only stops when stop() cancels it.
     */
    public void start(final boolean animate) {
        final GreyDrawable greyDrawable = new GreyDrawable();
        view.setBackgroundDrawable(greyDrawable);
        greyDrawable.animate = animate;
        // Only a weak link back to the view; stop() skips the fade once the view is gone.
        greyDrawable.viewReference = new WeakReference<>(view);
        // Animate the background color back and forth without end
        greyDrawable.animator = ValueAnimator.ofInt(bold ? GreyDrawable.BOLD_PULSE_START_COLOR : GreyDrawable.PULSE_START_COLOR, bold ? GreyDrawable.BOLD_PULSE_END_COLOR : GreyDrawable.PULSE_END_COLOR);
        greyDrawable.animator.setRepeatCount(ValueAnimator.INFINITE);
        // With REVERSE mode each 750 ms leg runs one way, so a full there-and-back cycle takes 1.5
        // s.
        greyDrawable.animator.setDuration(750L);
        greyDrawable.animator.setEvaluator(new ArgbEvaluator());
        greyDrawable.animator.setRepeatMode(ValueAnimator.REVERSE);
        greyDrawable.animator.setInterpolator(new LinearInterpolator());
        greyDrawable.animator.addUpdateListener(greyDrawable.pulseListener());
        greyDrawable.animator.start();
    }

    /**
     * Push back your view to normal
     */
    public final void stop() {
        // Only a GreyDrawable background shows start() ran; otherwise just restore() runs and the
        // background stays as it is.
        final Drawable currentBackground = view.getBackground();
        if (currentBackground instanceof GreyDrawable) {
            final GreyDrawable greyDrawable = (GreyDrawable) currentBackground;
            final GreyDrawable.Callback callback = new RestoreCallback(this);
            // The pulse must stop before the animator is replaced or reused by the exit animation.
            greyDrawable.animator.cancel();
            // animate holds the flag given to start(boolean).
            if (greyDrawable.animate) {
                // Fade the whole view out
                final View shownView = greyDrawable.viewReference.get();
                // If the view was collected, no animation starts and neither callback method runs.
                if (shownView != null) {
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(shownView, View.ALPHA, new float[]{0.0F})
                            .setDuration(400L);
                    animator.addListener(greyDrawable.contentFadeListener(callback));
                    animator.start();
                }
            } else {
                // Fade the background color to transparent
                final int transparentColor = Color.argb(0, Color.red(greyDrawable.color), Color.green(greyDrawable.color), Color.blue(greyDrawable.color));
                // Keeps RGB and drops alpha, so only alpha fades: color = 0xFFDDDDDD gives 0x00DDDDDD.
                greyDrawable.animator = ValueAnimator.ofInt(greyDrawable.color, transparentColor);
                greyDrawable.animator.setDuration(200L);
                greyDrawable.animator.setEvaluator(new ArgbEvaluator());
                greyDrawable.animator.setInterpolator(new AccelerateInterpolator());
                greyDrawable.animator.addUpdateListener(greyDrawable.backgroundFadeListener());
                greyDrawable.animator.addListener(greyDrawable.backgroundEndListener(callback));
                greyDrawable.animator.setStartDelay(50L);
                // This 400 ms replaces the 200 ms above; with the 50 ms delay the fade ends about
                // 450 ms after start.
                greyDrawable.animator.setDuration(400L);
                greyDrawable.animator.start();
                // Content comes back at once, while the background is still fading.
                callback.restoreContent();
            }
        }
        else{
            this.restore();
        }
    }

    /**
     * restoreContent() restores the view's own content; restoreBackground() puts back the background
     * saved at construction.
     */
    static class RestoreCallback implements GreyDrawable.Callback {

        final ViewState state;

        RestoreCallback(final ViewState state){
            this.state = state;
        }

        @Override
        public final void restoreContent() {
            state.restore();
        }

        @Override
        public final void restoreBackground() {
            state.view.setBackgroundDrawable(state.background);
        }
    }
}
