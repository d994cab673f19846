// Stand-in for ProgressRingView flepsik.github.com.progress_ring.ProgressRingView: draws a ring
// that animates to its progress over the animation duration (at once when it is 0) and tells its
// listener each progress value.
package flepsik.github.com.progress_ring;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey track with a green round-capped arc running clockwise from the top, where progress
 * 1 fills the ring and the stroke is a tenth of the shorter side; each setProgress cancels any
 * running animation and animates from the current value.
 */
public class ProgressRingView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int animationDuration = 300;
    private ValueAnimator progressAnimator;
    private AnimationUpdateListener listener;

    public ProgressRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes and style are not read here: the colors are fixed, and onDraw works out the
     * ring width from the view's size.
     */
    public ProgressRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#e9e9e9"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#27cf6b"));
    }

    public void setListener(AnimationUpdateListener listener) {
        this.listener = listener;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setProgress(float newProgress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (animationDuration <= 0) {
            updateProgress(newProgress);
            return;
        }
        progressAnimator = ValueAnimator.ofFloat(progress, newProgress);
        progressAnimator.setDuration(animationDuration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((float) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    private void updateProgress(float value) {
        progress = value;
        if (listener != null) listener.onAnimationProgress(value);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressAnimator != null) progressAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float ringWidth = size * 0.1f;
        backgroundPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeWidth(ringWidth);
        float radius = (size - ringWidth) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint);
    }

    public interface AnimationUpdateListener {
        void onAnimationProgress(float progress);
    }
}
