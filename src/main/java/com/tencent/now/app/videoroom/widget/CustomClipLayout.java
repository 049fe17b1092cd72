/*
 * Clips its children to a rounded rectangle. It draws them into an offscreen bitmap, draws a white
 * rounded-rect mask into a second bitmap, and combines both on a saved layer with MULTIPLY. One
 * radius, from the customClipRadius attribute, is applied to all eight corner values. The
 * constructor sets a software layer so this compositing runs in software. The first draw at each
 * new size skips clipping.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.afwrapper.R;

/**
 * xfermode实现的分层裁剪效果
 * 不支持单边style类型的radius，例如topleftRadius
 * if radius === 0 ,<br/>
 * the CustomClipLayout will set the radius = height/2
 */
public class CustomClipLayout extends FrameLayout {
    /**
     * Size seen at the previous draw; a mismatch marks a resize, and that frame is drawn
     * unclipped.
     */
    private int lastWidth, lastHeight;
    private Paint paint;
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();
    /**
     * With MULTIPLY, the mask's alpha multiplies the children's alpha: where the mask is
     * transparent the result is transparent, and under opaque white the children's pixels stay
     * unchanged.
     */
    private PorterDuffXfermode xfermode;
    /**
     * the radius of all corners
     */
    private float cornerRadius = 0;
    /**
     * the radiis begin from the top-left go clockwise
     * {topLeftX, topLeftY,
     * topRightX, topRightY,
     * bottomRightX, bottomRightY,
     * bottomLeftX, bottomLeftY}
     */
    private float[] cornerRadii;

    public CustomClipLayout(@NonNull Context context) {
        this(context, null);

    }

    public CustomClipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClipLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint(context);
    }


    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (null != attributeSet) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attributeSet, R.styleable.CustomClipLayout);
            // Defaults to 0 when the attribute is absent.
            cornerRadius = typedArray.getDimension(R.styleable.CustomClipLayout_customClipRadius, 0);
            typedArray.recycle();
        }
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // All child drawing goes through drawClipped, which is the only place super.dispatchDraw
        // is called.
        drawClipped(canvas);
    }

    private void drawClipped(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Draws unclipped at zero size, because Bitmap.createBitmap rejects a zero width or
        // height.
        if (width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The next draw at the same size goes on to clip.
        if (lastWidth != width || lastHeight != height) {
            // 尺寸变化时只记录尺寸并直接绘制，不进行分层裁剪
            lastWidth = width;
            lastHeight = height;
            super.dispatchDraw(canvas);
            return;
        }
        canvas.drawColor(Color.TRANSPARENT);
        // Computed once and cached, so a later height change does not update a height/2 radius;
        // e.g. height 40 px with no attribute gives 20 for all eight entries.
        if (null == cornerRadii) {
            float cornerRadius = this.cornerRadius > 0 ? this.cornerRadius : height / 2.0F;
            cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        }

        clipPath.reset();
        clipRect.set(0, 0, width, height);
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        // Two full-size ARGB_8888 bitmaps are allocated on every clipped draw, 4 bytes per pixel
        // each, e.g. 300x100 px is 120,000 bytes per bitmap.
        Bitmap childrenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas childCanvas = new Canvas(childrenBitmap);
        super.dispatchDraw(childCanvas);
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Now, draw the mask into the corner of the Canvas
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawPath(clipPath, paint);
        // Children and mask are composed on an isolated layer, so MULTIPLY does not touch pixels
        // already on the canvas behind this view.
        int saveCount = canvas.saveLayer(0, 0, width, height, null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(childrenBitmap, 0, 0, null);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.restoreToCount(saveCount);
        // Cleared so the next frame's mask is drawn into maskCanvas without MULTIPLY.
        paint.setXfermode(null);
    }
}
