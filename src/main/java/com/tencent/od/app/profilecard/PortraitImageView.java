/*
 * An image view whose drawing is driven by a Matrix. One-finger drags translate it and pinches
 * scale it around the pinch focus. After every change fitRestrict scales the image up and shifts
 * it back, so the centred crop rectangle stays inside the image. RegionView reads getRestrictRect
 * and a copy of the matrix to draw its mask and render the cropped bitmap. setRestrict does not
 * refit by itself, so it must run before layout or before the image is set for its size to take
 * effect at once.
 */
package com.tencent.od.app.profilecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪头像时显示的图片：可拖动和双指缩放，图片总是盖住中间 restrictWidth x restrictHeight 的裁剪区域。
 */
public class PortraitImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private int restrictWidth;
    private int restrictHeight;
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public PortraitImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooming out below the covering size is undone right away by fitRestrict.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitRestrict();
                return true;
            }
        });
    }

    /** 裁剪区域的大小（像素） */
    public void setRestrict(int width, int height) {
        restrictWidth = width;
        restrictHeight = height;
    }

    /** 裁剪区域在本视图中的位置：居中，不超出视图 */
    public RectF getRestrictRect() {
        // The crop size is clamped to the view. For a 1080x1920 view and a 600x600 crop, the
        // rectangle is (240, 660, 840, 1260); a crop 1200 wide in the same view becomes 1080 wide
        // with left 0.
        float w = Math.min(restrictWidth, getWidth());
        float h = Math.min(restrictHeight, getHeight());
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    public Matrix getPortraitMatrix() {
        // Returns a copy, so callers such as RegionView can postTranslate and postScale it without
        // moving the displayed image.
        return new Matrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image starts from the identity matrix, so the pan and zoom of the previous image
        // do not carry over.
        matrix.reset();
        // Before layout the width is 0; fitting then waits until onSizeChanged.
        if (getWidth() > 0) {
            fitRestrict();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop rectangle depends on the view size, so the image is refitted on every size
        // change.
        fitRestrict();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a drag is skipped while it reports a pinch
        // in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitRestrict();
                }
                // Refreshed on every move, even during a pinch or an ignored multi-finger move, so
                // a later drag starts from the latest position instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** 放大到至少盖住裁剪区域，再移回使裁剪区域在图片内 */
    private void fitRestrict() {
        // Without a drawable or a size there is nothing to fit.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        RectF region = getRestrictRect();
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(image);
        // Example: a 400x300 image under identity and a 600x600 crop gives scale = max(600/400,
        // 600/300) = 2, scaled around the crop centre to 800x600, which exactly covers the crop.
        if (image.width() < region.width() || image.height() < region.height()) {
            float scale = Math.max(region.width() / image.width(), region.height() / image.height());
            matrix.postScale(scale, scale, region.centerX(), region.centerY());
            image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // After scaling, the image is at least as wide as the crop, so only one of the two sides
        // can be inside it; the else-if picks that side.
        if (image.left > region.left) {
            dx = region.left - image.left;
        } else if (image.right < region.right) {
            dx = region.right - image.right;
        }
        if (image.top > region.top) {
            dy = region.top - image.top;
        } else if (image.bottom < region.bottom) {
            dy = region.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
