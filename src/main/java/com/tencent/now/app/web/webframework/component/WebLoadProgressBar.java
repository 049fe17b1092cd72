/*
 * Draws a left-anchored filled bar whose width is visualProgress (0..1) times the measured width.
 * setProgress(int) jumps straight to the new value. setProgress(int, int) animates visualProgress
 * through an ObjectAnimator on visualProgressProperty. When the animated value reaches 1.0, alpha
 * fades to 0 over 200 ms and the view becomes GONE. hideOnFinish is false during that fade, so
 * checkFinished does not hide the view partway through.
 */
package com.tencent.now.app.web.webframework.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.listview.util.MathUtils;

/**
 * new progress bar
 */
public class WebLoadProgressBar extends View {

    // The size of the progress range.
    private int maxProgress = 10000;
    // current progress
    private int progress;
    /**
     * Cached in onMeasure and used by onDraw to size the filled rect.
     */
    private int measuredWidth;
    private int measuredHeight;
    // current visual progress
    float visualProgress;
    private Paint progressPaint;
    private Rect progressRect = new Rect();
    /**
     * Set false while the fade-out runs and true again when it ends.
     */
    private boolean hideOnFinish = true;

    /**
     * Animator target: each frame goes through setVisualProgress, so every step redraws and checks
     * for the end.
     */
    private final FloatProperty<WebLoadProgressBar> visualProgressProperty
            = new FloatProperty<WebLoadProgressBar>("visual_progress") {
        @Override
        public void setValue(WebLoadProgressBar object, float value) {
            object.setVisualProgress(value);
            object.visualProgress = value;
        }

        @Override
        public Float get(WebLoadProgressBar object) {
            return object.visualProgress;
        }
    };


    public WebLoadProgressBar(Context context) {
        this(context, null);
    }

    public WebLoadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint = new Paint();
        progressPaint.setColor(Color.rgb(5, 211, 128));
        progressPaint.setStyle(Paint.Style.FILL);
        this.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, visualProgress 0.5 on a 1080 px wide view fills 540 px.
        progressRect.set(0, 0, (int) (visualProgress * measuredWidth), measuredHeight);
        canvas.drawRect(progressRect, progressPaint);
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return maxProgress;
    }

    /**
     * A negative max is clamped to 0; the current progress is not re-clamped.
     */
    public void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != maxProgress) {
            maxProgress = max;
        }
    }

    public void setProgress(int num) {
        // The value is clamped to 0..max, and an unchanged value skips the redraw.
        int progress = MathUtils.clamp(num, 0, maxProgress);
        if (progress != this.progress) {
            this.progress = progress;
            // Setting the field directly bypasses setVisualProgress, so no fade starts even at
            // full.
            visualProgress = (float) this.progress / maxProgress;
            invalidate();
        }
    }

    public void setProgress(int num, int v) {
        int progress = MathUtils.clamp(num, 0, maxProgress);
        if (progress != this.progress) {
            this.progress = progress;
            // The animation runs from the current visualProgress to progress/max over v
            // milliseconds.
            animateProgress(this.progress, v);
            invalidate();
        }
    }


    public void checkFinished() {
        // The float tolerance treats values within 1e-6 of 1.0 as full.
        if (Math.abs(1.0f - visualProgress) < 1e-6f) {
            LogUtil.i("WebLoadProgressBar", "finish: end");
            if (hideOnFinish) {
                this.setVisibility(View.GONE);
            }
        }
    }

    private void animateProgress(final int progress, int duration) {
        // With max 0 the target is 0, which avoids dividing by zero.
        float targetProgress = maxProgress > 0 ? (float) progress / maxProgress : 0f;
        final ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, visualProgressProperty,
                targetProgress);
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    final void setVisualProgress(float p) {
        visualProgress = p;
        invalidate();
        // The animator delivers the exact end value 1.0 on its last frame, and that frame starts
        // the fade.
        if (Math.abs(1.0f - p) < 1e-6f) {
            LogUtil.i("WebLoadProgressBar", "setVisualProgress: end, start end anim");
            ObjectAnimator fadeAnim = this.startFadeOut();
            fadeAnim.start();
        }
    }

    private ObjectAnimator startFadeOut() {
        final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeAnim.setDuration(200);
        fadeAnim.setInterpolator(new AccelerateInterpolator());
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                hideOnFinish = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-arms hideOnFinish and hides the view once alpha reaches 0.
                hideOnFinish = true;
                WebLoadProgressBar.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return fadeAnim;
    }


    public void setProgressBarColor(int color) {
        if (progressPaint != null) {
            progressPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * Adapts Property<T, Float> so animator values are unboxed and passed to a float setter.
     */
    public abstract class FloatProperty<T> extends Property<T, Float> {
        FloatProperty(String name) {
            super(Float.class, name);
        }

        /**
         * A type-specific variant of {@link #set(Object, Object)} for values of type
         * <code>float</code>.
         */
        abstract public void setValue(T object, float value);

        @Override
        final public void set(T object, Float value) {
            setValue(object, value.floatValue());
        }

    }

}
