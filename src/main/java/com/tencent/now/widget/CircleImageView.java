/*
 * Clips the ImageView's own drawing to a circle or a rounded rectangle inside the padding, then
 * strokes an optional border over it. The setters change the shared paint and radius and call
 * invalidate. onDraw rebuilds bounds and the clip path on every draw, so it picks up their
 * changes.
 */
package com.tencent.now.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (or, once a corner radius is set, a rounded rectangle), with an
 * optional border of the given width and colour.
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int borderWidth;
    /**
     * A negative value means circle mode. Any value of 0 or more switches onDraw to a rounded
     * rectangle, and 0 gives square corners.
     */
    private float roundRadius = -1;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border starts opaque white, but nothing is stroked until setBorderWidth gives a
        // positive width.
        borderPaint.setColor(0xFFFFFFFF);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        // The stroke is centred on its path, which is why onDraw insets the border by half this
        // width.
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderColorResource(int colorRes) {
        setBorderColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * Rounded-rectangle corners instead of a circle.
     */
    public void setRoundRadius(float radius) {
        roundRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        if (roundRadius >= 0) {
            clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            // The circle fits the shorter side: a 100×60 content box gives radius 30, centred in
            // the box.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
        }
        // save and restore limit the clip to the image, so the border drawn below is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float inset = borderWidth / 2f;
            if (roundRadius >= 0) {
                // Shrinks bounds in place by half the stroke so the whole line stays inside the
                // box; a 4 px border insets it by 2 px. bounds is reset at the next onDraw.
                bounds.inset(inset, inset);
                canvas.drawRoundRect(bounds, roundRadius, roundRadius, borderPaint);
            } else {
                float radius = Math.min(bounds.width(), bounds.height()) / 2f - inset;
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, borderPaint);
            }
        }
    }
}
