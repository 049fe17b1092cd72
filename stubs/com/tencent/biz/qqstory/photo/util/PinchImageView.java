// Stand-in for the story SDK's zoomable image view (com.tencent.biz.qqstory.photo.util, not served): an
// ImageView that pinch-zooms (1x to 4x) around the gesture's focus.
package com.tencent.biz.qqstory.photo.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(baseMatrix());
                return true;
            }
        });
    }

    private Matrix baseMatrix() {
        Matrix m = new Matrix();
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            float s = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                    (float) getHeight() / getDrawable().getIntrinsicHeight());
            m.setScale(s, s);
            m.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * s) / 2f,
                    (getHeight() - getDrawable().getIntrinsicHeight() * s) / 2f);
        }
        m.postConcat(zoom);
        return m;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(baseMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
