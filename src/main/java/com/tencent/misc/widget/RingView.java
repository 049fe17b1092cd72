/*
 * Paints its DrawInfo list about the view centre in insertion order, so later entries draw over
 * earlier ones. Each frame skips entries with drawing turned off and reuses one Paint and one
 * RectF for all of them.
 */
package com.tencent.misc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its DrawInfos, in the order added, as circles and rings around the view's centre.
 */
public class RingView extends View {

    private final List<DrawInfo> drawInfos = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawInfo(DrawInfo info) {
        drawInfos.add(info);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (DrawInfo info : drawInfos) {
            if (!info.drawEnabled) {
                continue;
            }
            // Offsets add to the base values. For example, radius 40 with offset 5 and stroke 10
            // puts the stroke path at 45 - 5 = 40, so the ring spans 35 to 45.
            float radius = info.mRadius + info.mRadiusOffset;
            paint.setStyle(info.mStyle);
            paint.setStrokeWidth(info.mThickness + info.mThicknessOffset);
            // a stroke is centred on its path, so the ring's outer edge sits at the radius
            float r = info.mStyle == Paint.Style.STROKE ? radius - paint.getStrokeWidth() / 2 : radius;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            if (info.mRingColorBackground != 0) {
                paint.setColor(info.mRingColorBackground);
                // useCenter is true only for FILL, so a filled arc becomes a pie slice and a
                // stroked arc stays open. A background colour of 0 is skipped.
                canvas.drawArc(oval, 0, 360, info.mStyle == Paint.Style.FILL, paint);
            }
            paint.setColor(info.mRingColorForeground);
            // The sweep is end minus start, so start 270 and end 360 draws the quarter from 12
            // o'clock to 3 o'clock.
            canvas.drawArc(oval, info.mAngleStart, info.mAngleEnd - info.mAngleStart, info.mStyle == Paint.Style.FILL, paint);
        }
    }
}
