package com.qq.im.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * A download progress cover over an icon: the part still to load (progress 0..100) stays dark,
 * the loaded part is swept clear clockwise from the top, inside a rounded square of the corner radius.
 */
public class QIMCommonLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clip = new Path();
    private float corner;
    private int progress;

    public QIMCommonLoadingView(Context context) {
        super(context);
        paint.setColor(0x99000000);
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, corner, corner, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float done = 360f * progress / 100f;
        canvas.drawArc(rect, -90 + done, 360f - done, true, paint);
        canvas.restore();
    }
}
