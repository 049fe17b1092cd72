// Stand-in for the photo view library's tap handling (com.webank.mbank.baseui.photoview), which no
// registry serves: it reports single taps on the shown photo, with no zooming.
package com.webank.mbank.baseui.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    private final GestureDetector detector;
    private OnPhotoTapListener listener;

    public ZoomImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.detector = new GestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (listener == null) {
            return false;
        }
        Drawable d = imageView.getDrawable();
        RectF rect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageView.getImageMatrix().mapRect(rect);
        }
        if (rect.width() > 0 && rect.height() > 0 && rect.contains(e.getX(), e.getY())) {
            listener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        } else {
            listener.onOutsidePhotoTap();
        }
        return true;
    }
}
