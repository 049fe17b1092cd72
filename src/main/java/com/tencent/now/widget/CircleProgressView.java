/*
 * Draws a pie-style progress indicator: a thin outlined circle with a filled wedge that grows
 * clockwise from the top, both in translucent white. The view starts gone. Callers set the total
 * first, then push progress. The view shows while progress is below the total and hides once
 * progress reaches or passes it. Nothing is drawn while progress is zero or below.
 */
package com.tencent.now.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.misc.utils.DeviceManager;

public class CircleProgressView extends View
{
    private Paint strokePaint;
    private Paint fillPaint;
    private int currentProgress;
    private int totalProgress;
    private RectF arcRect;
    private int strokeWidth = 0;
    private int padding = 0;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        strokePaint = new Paint();
        strokePaint.setARGB(204, 255, 255, 255);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DeviceManager.dip2px(getContext(), 1));
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setARGB(204, 255, 255, 255);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokeWidth = DeviceManager.dip2px(getContext(), 1);

        padding = DeviceManager.dip2px(getContext(), 2);
        arcRect = new RectF();
        setVisibility(GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (currentProgress <= 0) {
            return;
        }

        int side = getMeasuredWidth();

        // Only the width is read, so the view is treated as square. The radius is reduced by the
        // stroke width to keep the outline inside the view.
        int radius = side / 2 - strokeWidth;
        canvas.drawCircle(side / 2, side / 2, radius, strokePaint);
        // The wedge's rect is inset by the stroke plus the padding, leaving a gap between the
        // wedge and the outline.
        arcRect.set(strokeWidth + padding, strokeWidth + padding, side - strokeWidth - padding,
                side - strokeWidth - padding);
        // Integer math truncates. For example, 25 of 100 gives 90 degrees, swept from 270 (the
        // top), and 1 of 7 gives 51.
        int sweepAngle = currentProgress * 360 / totalProgress;
        canvas.drawArc(arcRect, 270, sweepAngle, true, fillPaint);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setProgress(int progress) {
        // When hiding, currentProgress keeps its last value; the view is invalidated in both
        // branches.
        if (progress >= totalProgress) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.currentProgress = progress;
        }
        invalidate();
    }
}
