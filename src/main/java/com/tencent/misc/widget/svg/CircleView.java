/*
 * Draws a thin white ring that fits the smaller side of the view, with a dot on it at the current
 * angle. start() animates that angle from 0 to 360 over 1.1 s at constant speed, redrawing each
 * frame, so the dot makes one clockwise turn starting from 12 o'clock.
 */
package com.tencent.misc.widget.svg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.misc.utils.DeviceManager;

/**
 * A ring drawn around the countdown digits: start() runs a dot once around the circle (one step
 * of the countdown).
 */
public class CircleView extends View {

    private static final long ROUND_TIME = 1100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private ValueAnimator animator;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DeviceManager.dip2px(getContext(), 1));
    }

    public void start() {
        if (animator != null) {
            // Cancelling the running animator first keeps two animators from writing angle at once
            // when start() is called again mid-turn.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(ROUND_TIME);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = paint.getStrokeWidth();
        // Leaves room for the dot, whose radius is three strokes. For example, a 100 px view with
        // a 3 px stroke gives a radius of 50 - 9 = 41.
        float radius = size / 2 - stroke * 3;
        if (radius <= 0) {
            // Skips drawing when the view is too small for a ring, for example at size 0 before
            // layout.
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The style is set for each shape because one paint draws both the ring and the filled
        // dot.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(oval, paint);
        // Subtracting 90 degrees moves angle 0 from 3 o'clock to 12 o'clock; y grows downward, so
        // rising angles go clockwise.
        double rad = Math.toRadians(angle - 90);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)),
                stroke * 3, paint);
    }
}
