/*
 * Draws a solid rectangle in whatever color the color field holds, and several animators rewrite
 * that field. start sets up an endless back-and-forth pulse between the two pulse colors. The
 * listener factories let the caller run fades that also write color and then restore the view
 * through a Callback. The view is held only weakly, and the pulse cancels itself once the drawable
 * loses its callback. Alpha and color filters are ignored, so only color decides what is drawn.
 */
package com.github.florent37.fiftyshadesof;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

/**
 * Grey placeholder background: fills its bounds with color, which its animator pulses between
 * the pulse colors (the bold ones for bold text). ViewState drives it; EffectItemView starts it
 * with start(View, boolean).
 */
public class GreyDrawable extends Drawable {

    public static final int PULSE_START_COLOR = 0xFFE0E0E0;
    public static final int PULSE_END_COLOR = 0xFFD0D0D0;
    public static final int BOLD_PULSE_START_COLOR = 0xFFC8C8C8;
    public static final int BOLD_PULSE_END_COLOR = 0xFFB8B8B8;

    /**
     * true: stop() of ViewState fades the whole view out and back; false: only the background fades.
     */
    public boolean animate;
    /**
     * Current fill: draw reads it, and the pulse and fade listeners write it before invalidating.
     * It starts at the pulse start color, so the first frame matches the animator's first value.
     */
    public int color = PULSE_START_COLOR;
    /**
     * The pulse animator that start creates; it is null until start runs.
     */
    public ValueAnimator animator;
    /**
     * Weak, so a running animation does not keep a detached view alive; contentFadeListener checks
     * for a cleared reference before fading in.
     */
    public WeakReference<View> viewReference;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Told when the content and the background may be put back.
     */
    public interface Callback {
        void restoreContent();

        void restoreBackground();
    }

    /**
     * Starts the endless pulse for view, the same way ViewState.start(boolean) does.
     */
    public void start(View view, boolean animate) {
        this.animate = animate;
        viewReference = new WeakReference<>(view);
        // ofInt alone would interpolate the raw int. The ArgbEvaluator set below blends each color
        // channel separately, so in-between values are mixes of the two colors.
        animator = ValueAnimator.ofInt(PULSE_START_COLOR, PULSE_END_COLOR);
        // INFINITE with REVERSE makes one 750 ms sweep from start to end, then from end back to
        // start, over and over. The callback check in pulseListener is what ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(750L);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(pulseListener());
        animator.start();
    }

    /**
     * Takes the pulse's color and redraws; the endless pulse stops once no view shows this
     * drawable any more (a view drops the callback of a background it replaces).
     */
    public ValueAnimator.AnimatorUpdateListener pulseListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getCallback turns null once no view hosts this drawable. Cancelling here is what
                // stops the endless animator, which would otherwise keep invalidating a drawable
                // nobody shows.
                if (getCallback() == null) {
                    animation.cancel();
                    return;
                }
                // The animator was built with ofInt and the ArgbEvaluator, so the animated value
                // is an Integer color.
                color = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        };
    }

    /**
     * End of the view's fade out: content and background are put back, then the view fades in.
     */
    public Animator.AnimatorListener contentFadeListener(final Callback callback) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Content and background are restored before the fade-in starts, so the view
                // reappears with its own content rather than the placeholder.
                callback.restoreContent();
                callback.restoreBackground();
                // The view may already be collected; restoring still happens, but then no fade-in
                // runs.
                View view = viewReference.get();
                if (view != null) {
                    // Animates alpha up to fully opaque over 400 ms, from whatever value the
                    // fade-out left.
                    ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F).setDuration(400L).start();
                }
            }
        };
    }

    /**
     * Takes the fading background color and redraws.
     */
    public ValueAnimator.AnimatorUpdateListener backgroundFadeListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Unlike pulseListener there is no callback check, because a fade is finite and
                // ends on its own.
                color = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        };
    }

    /**
     * End of the background fade: the view's own background is put back.
     */
    public Animator.AnimatorListener backgroundEndListener(final Callback callback) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.restoreBackground();
            }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);
        // Fills the whole bounds; any transparency comes from the alpha inside color.
        canvas.drawRect(getBounds(), paint);
    }

    /**
     * Ignored: the alpha carried in color is the only transparency that is applied.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because color may carry any alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
