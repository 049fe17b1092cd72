/*
 * Custom view that paints two solid rectangles: one fills its bounds, and a second is inset by a
 * fixed dp padding on every side, so the outer colour shows as a border.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.misc.utils.DeviceManager;

public class BackgroundView extends View {

    private   Paint backgroundPaint;
    private   Paint innerPaint;
    private   int   padding;

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundPaint = new Paint();
        innerPaint = new Paint();

        initPaints();
    }

    /**
     * The colours are blue outside and red inside until setColor replaces them, and the padding is
     * converted from 4dp once at construction.
     */
    private void initPaints() {
        backgroundPaint.setColor(Color.BLUE);
        innerPaint.setColor(Color.RED);
        padding = DeviceManager.dip2px(getContext(), 4);
    }

    /**
     * Both strings go through Color.parseColor, so they must be in a form it accepts, such as
     * #RRGGBB; an unrecognised string throws IllegalArgumentException.
     */
    public void setColor(String backgroundColor, String innerColor) {
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        innerPaint.setColor(Color.parseColor(innerColor));
    }

    /**
     * The outer rect is drawn first so the inner one covers it; a 100 by 60 view with 8-pixel
     * padding gets an inner rect from 8 to 92 by 8 to 52.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // draw inner rect
        canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, innerPaint);
    }
}
