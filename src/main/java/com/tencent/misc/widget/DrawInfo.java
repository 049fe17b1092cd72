package com.tencent.misc.widget;

import android.graphics.Paint;

/**
 * One circle or ring a RingView draws around its centre: the arc from mAngleStart to mAngleEnd
 * (degrees, 0 = 3 o'clock) in the foreground colour over a full circle in the background colour
 * (none when 0). STROKE draws a ring mThickness wide at mRadius, FILL a disc of mRadius.
 */
public class DrawInfo {

    public int mAngleStart;
    public int mAngleEnd;
    public int mRadius;
    public int mRadiusOffset;
    public int mThickness;
    public int mThicknessOffset;
    public int mRingColorForeground;
    public int mRingColorBackground;
    public Paint.Style mStyle;
    boolean drawEnabled = true;

    public DrawInfo(int angleStart, int angleEnd, int radius, int radiusOffset, int thickness, int thicknessOffset,
                    int colorForeground, int colorBackground, Paint.Style style) {
        mAngleStart = angleStart;
        mAngleEnd = angleEnd;
        mRadius = radius;
        mRadiusOffset = radiusOffset;
        mThickness = thickness;
        mThicknessOffset = thicknessOffset;
        mRingColorForeground = colorForeground;
        mRingColorBackground = colorBackground;
        mStyle = style;
    }

    public void setRadius(int radius, int offset) {
        mRadius = radius;
        mRadiusOffset = offset;
    }

    public void setThickness(int thickness, int offset) {
        mThickness = thickness;
        mThicknessOffset = offset;
    }

    public void enableDraw() {
        drawEnabled = true;
    }

    public void disableDraw() {
        drawEnabled = false;
    }
}
