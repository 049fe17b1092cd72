/*
 * Draws an anti-aliased outlined circle or ellipse centered on the sprite, stroked in the RGB of
 * color at the sprite's own alpha.
 */
package com.tencent.lightsurface.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleSprite extends Sprite {
    public int color;
    public float strokeWidth;

    private RectF bounds = null;

    public CircleSprite(int centerX, int centerY, int width, int height, int color, int strokeWidth) {
        super(centerX, centerY, width, height);
        this.color = color;
        this.strokeWidth = strokeWidth;

        // Integer halving truncates: width 5 gives 5 / 2 = 2, so the rect spans only 4 pixels. The
        // oval branch of draw recomputes these edges from the current fields anyway.
        bounds = new RectF(centerX - width / 2, centerY - height / 2, width / 2 + centerX, height / 2 + centerY);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(strokeWidth);
        paint.setARGB(alpha, Color.red(color), Color.green(color), Color.blue(color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Equal sides draw a true circle of radius width / 2. Otherwise the reused bounds rect is
        // refreshed from the current center and size, so no object is allocated per frame.
        if (width == height) {
            canvas.drawCircle(centerX, centerY, width / 2, paint);
        } else {
            bounds.left = centerX - width / 2;
            bounds.top = centerY - height / 2;
            bounds.right = centerX + width / 2;
            bounds.bottom = centerY + height / 2;
            canvas.drawOval(bounds, paint);
        }
    }
}
