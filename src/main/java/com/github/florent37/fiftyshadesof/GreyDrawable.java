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
 * Grey placeholder background: fills its bounds with color f, which its animator g pulses between
 * a and b (c and d for bold text). ViewState drives it; EffectItemView starts it with a(View, boolean).
 */
public class GreyDrawable extends Drawable {

    public static final int a = 0xFFE0E0E0;
    public static final int b = 0xFFD0D0D0;
    public static final int c = 0xFFC8C8C8;
    public static final int d = 0xFFB8B8B8;

    /**
     * true: c() of ViewState fades the whole view out and back; false: only the background fades.
     */
    public boolean e;
    public int f = a;
    public ValueAnimator g;
    public WeakReference<View> i;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Told when the content (a) and the background (b) may be put back.
     */
    public interface Callback {
        void a();

        void b();
    }

    /**
     * Starts the endless pulse for view, the same way ViewState.a(boolean) does.
     */
    public void a(View view, boolean animate) {
        e = animate;
        i = new WeakReference<>(view);
        g = ValueAnimator.ofInt(a, b);
        g.setRepeatCount(ValueAnimator.INFINITE);
        g.setDuration(750L);
        g.setEvaluator(new ArgbEvaluator());
        g.setRepeatMode(ValueAnimator.REVERSE);
        g.setInterpolator(new LinearInterpolator());
        g.addUpdateListener(pulseListener());
        g.start();
    }

    /**
     * Takes the pulse's color and redraws; the endless pulse stops once no view shows this
     * drawable any more (a view drops the callback of a background it replaces).
     */
    public ValueAnimator.AnimatorUpdateListener pulseListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getCallback() == null) {
                    animation.cancel();
                    return;
                }
                f = (Integer) animation.getAnimatedValue();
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
                callback.a();
                callback.b();
                View view = i.get();
                if (view != null) {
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
                f = (Integer) animation.getAnimatedValue();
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
                callback.b();
            }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(f);
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
