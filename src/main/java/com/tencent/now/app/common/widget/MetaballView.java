/*
 * Draws BALL_COUNT small dots evenly spaced in a row, plus one full-radius ball that slides from
 * the first dot's centre to the last and back. The size comes from the subclass's getRadius and
 * getItemDivider, read again on each measure and on recalculate. A ValueAnimator drives
 * moveFraction between 0 and 1 and redraws on each frame. It runs only while the view is attached
 * and shown, and it is cancelled and dropped when the view is hidden or detached.
 */
package com.tencent.now.app.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading view: a row of balls with one ball moving along it while the view is shown. Subclasses
 * give the ball radius and the gap between balls.
 */
public abstract class MetaballView extends View {
    private static final int BALL_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int divider;
    private float moveFraction;
    private ValueAnimator animator;

    public MetaballView(Context context) {
        super(context);
        init();
    }

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MetaballView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#FF5A5F"));
        paint.setStyle(Paint.Style.FILL);
    }

    protected abstract int getRadius();

    protected abstract int getItemDivider();

    protected void initAttrs(Context context, AttributeSet attrs, int defStyle) {
    }

    /**
     * Takes the radius and gap again from the subclass.
     */
    protected void recalculate() {
        radius = getRadius();
        divider = getItemDivider();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        radius = getRadius();
        divider = getItemDivider();
        // Example: radius 10, divider 5 and no padding give 3*20 + 2*5 = 70 wide and 20 high.
        // resolveSize then fits these to the parent's spec.
        int width = BALL_COUNT * radius * 2 + (BALL_COUNT - 1) * divider + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowWidth = BALL_COUNT * radius * 2 + (BALL_COUNT - 1) * divider;
        // left is the first ball's centre, with the row centred in the view. Each next centre is
        // one diameter plus one divider further.
        float left = (getWidth() - rowWidth) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < BALL_COUNT; i++) {
            // Fixed dots are drawn at 60% of the radius, so they are smaller than the moving ball.
            canvas.drawCircle(left + i * (radius * 2 + divider), cy, radius * 0.6f, paint);
        }
        // The moving ball travels rowWidth minus one diameter, from the first centre to the last.
        // With the numbers above, that is 70 - 20 = 50 px.
        canvas.drawCircle(left + moveFraction * (rowWidth - radius * 2), cy, radius, paint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks the ancestors, so a view hidden by a parent stays stopped even when
        // its own visibility is VISIBLE.
        if (visibility == VISIBLE && isShown()) {
            startMoving();
        } else {
            stopMoving();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown()) {
            startMoving();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMoving();
        super.onDetachedFromWindow();
    }

    private void startMoving() {
        // The guard keeps a single animator, so repeated visibility or attach events don't stack
        // animations.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        // Infinite repeats in REVERSE mode move the fraction 0 to 1, then 1 to 0, one second each
        // way, at constant speed.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopMoving() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field lets startMoving create a fresh animator next time.
            animator = null;
        }
    }
}
