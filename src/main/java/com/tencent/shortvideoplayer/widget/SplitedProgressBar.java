/*
 * Draws a row of equal segments separated by a fixed gap, one per item and no more than
 * showMaxCount. Each segment has a translucent white background and a white fill whose width is
 * its stored percent. Every setter replaces state and then invalidates, so onDraw always redraws
 * from the current fields.
 */
package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar split into one segment per item (at most showMaxCount drawn); each segment shows
 * its own progress in percent.
 */
public class SplitedProgressBar extends View {
    private static final int GAP_PX = 4;

    public int totalCount = 1;
    private int showMaxCount = Integer.MAX_VALUE;
    private int[] progress = new int[1];
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplitedProgressBar(Context context) {
        this(context, null);
    }

    public SplitedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(0x66FFFFFF);
        fgPaint.setColor(Color.WHITE);
    }

    public void setTotalCount(int count) {
        totalCount = count;
        // A negative count gives an empty array, and every earlier progress value is dropped.
        progress = new int[Math.max(count, 0)];
        invalidate();
    }

    public void setShowMaxCount(int count) {
        showMaxCount = count;
        invalidate();
    }

    public void setProgress(int index, int percent) {
        // The index must lie in 0..totalCount-1, or the array access throws.
        progress[index] = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.min(totalCount, showMaxCount);
        if (count <= 0) {
            return;
        }
        // The gaps are taken out before dividing. For width 300, 3 segments and gap 4: (300-8)/3 =
        // 97.33 each, with lefts at 0, 101.33 and 202.67, so the last segment ends exactly at 300.
        float segment = (getWidth() - GAP_PX * (count - 1)) / (float) count;
        for (int i = 0; i < count; i++) {
            float left = i * (segment + GAP_PX);
            canvas.drawRect(left, 0, left + segment, getHeight(), bgPaint);
            // A percent of 0 draws no fill and 100 fills the whole segment.
            canvas.drawRect(left, 0, left + segment * progress[i] / 100f, getHeight(), fgPaint);
        }
    }
}
