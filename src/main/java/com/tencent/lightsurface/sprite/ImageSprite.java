/*
 * Draws a bitmap scaled into a rect centered on the sprite. setBitmapAndBounds sets position, size
 * and bitmap together, since this class has only the implicit no-arg constructor.
 */
package com.tencent.lightsurface.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageSprite extends Sprite {

    private Rect destRect = new Rect();

    public Bitmap bitmap;

    public void setBitmapAndBounds(Bitmap bitmap, int centerX, int centerY, int width, int height) {
        this.centerX = centerX;
        // The rotation pivot follows the new center, as in the Sprite constructor.
        this.rotationPivotX = this.centerX;
        this.centerY = centerY;
        this.rotationPivotY = this.centerY;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        destRect.left = centerX - width / 2;
        destRect.top = centerY - height / 2;
        destRect.right = centerX + width / 2;
        destRect.bottom = centerY + height / 2;
        // A null source rect draws the whole bitmap; a null bitmap draws nothing.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, destRect, paint);
        }
    }
}
