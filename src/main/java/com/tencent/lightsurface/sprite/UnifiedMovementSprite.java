/*
 * Draws a sprite from a pre-rotated bitmap instead of rotating the canvas matrix as
 * Sprite.drawRotated does. A UnifiedMovementProcessor passed in redraws its source bitmap, rotated
 * about its center, into a same-sized ARGB buffer, and draw scales that buffer into the
 * destination rect. drawRotated hands the sprite's rotation to the processor, which redraws only
 * when the angle changes; drawDirect takes the same path.
 */
package com.tencent.lightsurface.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * @description: unified implementation of rotation
 */
public class UnifiedMovementSprite extends Sprite {
    public static class UnifiedMovementProcessor {

        Bitmap sourceBitmap;
        /**
         * NaN equals no float, so the first rotate call always redraws, even for 0 degrees.
         */
        private float rotation = Float.NaN;
        Bitmap buffer;
        Paint paint = new Paint();
        Canvas bufferCanvas;

        public UnifiedMovementProcessor(Bitmap bitmap) {
            this.sourceBitmap = bitmap;
            buffer = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            // CLEAR mode makes drawPaint with this paint wipe the buffer to transparent before
            // each redraw.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        public void rotate(float degree, Paint paint) {
            if (rotation == degree) {
                //no need to change
                return;
            }
            rotation = degree;
            Matrix matrix = new Matrix();
            int halfWidth = buffer.getWidth() / 2;
            int halfHeight = buffer.getHeight() / 2;
            // clear all previous bitmap
            bufferCanvas.drawPaint(this.paint);
            // The buffer has the source's size, so corners rotated outside it are clipped. For
            // example, a 100x50 source turned 90 degrees keeps only its middle 50x50.
            matrix.setRotate(degree, halfWidth, halfHeight);
            // Alpha is applied when the buffer is drawn, so bake the source opaque.
            int previousAlpha = paint != null ? paint.getAlpha() : 255;
            if (paint != null) {
                paint.setAlpha(255);
            }
            bufferCanvas.drawBitmap(sourceBitmap, matrix, paint);
            if (paint != null) {
                paint.setAlpha(previousAlpha);
            }
        }
    }

    private Rect destRect = new Rect();
    private UnifiedMovementProcessor processor;

    public UnifiedMovementSprite(UnifiedMovementProcessor processor, int centerX, int centerY, int width, int height) {
        super(centerX, centerY, width, height);
        this.processor = processor;
    }

    @Override
    public void drawRotated(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        // Rotation is baked into processor.buffer, so the canvas matrix is untouched and
        // resetTransform is not called; rotation carries over to later frames.
        processor.rotate(rotation, paint);
        draw(canvas, paint);
    }

    @Override
    public void drawDirect(Canvas canvas, Paint paint) {
        drawRotated(canvas, paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        destRect.left = centerX - width / 2;
        destRect.top = centerY - height / 2;
        destRect.right = centerX + width / 2;
        destRect.bottom = centerY + height / 2;
        if (processor.buffer != null) {
            canvas.drawBitmap(processor.buffer, null, destRect, paint);
        }
    }
}
