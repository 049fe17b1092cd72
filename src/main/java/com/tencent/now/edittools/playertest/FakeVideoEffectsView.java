/*
 * Draws the two effects of a swipe as translucent colour bands, with the right band growing from
 * the right edge as the split ratio rises from 0 to 1.
 */
package com.tencent.now.edittools.playertest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FakeVideoEffectsView extends View {

    int leftColor = 0x00000000;
    int rightColor = 0x00000000;
    float splitRatio = 0;
    Paint paint = new Paint();

    public FakeVideoEffectsView(Context context) {
        super(context);
    }

    public FakeVideoEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeVideoEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A width of 400 and a ratio of 0.25 give a split of 300: the left colour covers 0 to 300
        // and the right colour covers 300 to 400.
        final int split = (int) (getWidth() * (1 - splitRatio));

        final int height = this.getHeight();

        paint.setColor(leftColor);
        canvas.drawRect(0, 0, split, height, paint);

        paint.setColor(rightColor);
        canvas.drawRect(split, 0, this.getWidth(), height, paint);
    }

    public void setLeftEffect(int effectType) {
        // invalidate only schedules a redraw, so setting the colour after it still takes effect in
        // the next onDraw.
        invalidate();
        leftColor = effectToColor(effectType);
    }

    public void setRightEffect(int effectType, float splitRatio) {
        invalidate();

        rightColor = effectToColor(effectType);
        this.splitRatio = splitRatio;
    }

    /**
     * Types 4 to 7 get colours at alpha 100; every other type, including 0, stays fully
     * transparent.
     */
    private int effectToColor(int effectType) {
        int color = 0x00000000;
        switch (effectType) {
            case 4:
                color = Color.argb(100, 255, 0, 0);
                break;
            case 5:
                color = Color.argb(100, 0, 255, 255);
                break;
            case 6:
                color = Color.argb(100, 0, 0, 255);
                break;
            case 7:
                color = Color.argb(100, 0, 0, 0);
                break;
        }
        return color;
    }
}
