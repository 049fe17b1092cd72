/*
 * ImageView that clips its drawing to a rounded rectangle matching its current size. The corner
 * radius comes from a styled attribute when attributes are given, and 18 pixels otherwise. Each
 * draw rebuilds the clip path from the view's width and height before the image is painted.
 */
package com.tencent.now.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.misc.R;

public class RoundRectCornerImageView extends ImageView
{
    private RectF bounds;
    private Path clipPath;
    /**
     * This default holds only when no attributes are given. With attributes, a missing radius
     * attribute gives 0, meaning square corners.
     */
    private float cornerRadius = 18f;

    public RoundRectCornerImageView(Context context)
    {
        super(context);

        readAttributes(context, null);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // The path is created in every constructor, so onDraw can always reset and reuse it.
        clipPath = new Path();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.round_rect_corner_image);
            if (a != null) {
                cornerRadius = a.getDimensionPixelSize(R.styleable.round_rect_corner_image_radius, 0);
                a.recycle();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Bounds are rebuilt on every draw, so size changes are picked up without a layout hook.
        bounds = new RectF(0, 0, getWidth(), getHeight());
        // start from an empty path so rects from earlier draws don't pile up
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image would paint with square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
