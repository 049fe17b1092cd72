/*
 * Lays visible children out left to right in a single row, with a 6 dp gap between them. The row
 * is as wide as the screen minus 84 dp. Measurement uses that width and the first visible child's
 * height. Both passes go through the children in order and stop once the row is full, so children
 * that do not fit are not placed.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.misc.utils.DeviceManager;

/**
 * 一行多item控件
 */

public class MultiItemViewGroup extends FrameLayout {
    private int maxRowWidth;
    private int spacing;
    private int screenWidth;
    /**
     * Recounted in both passes; it is back at 1 by the time measurement finishes.
     */
    private int rowCount = 1;

    public MultiItemViewGroup(Context context) {
        this(context, null);
    }

    public MultiItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DeviceManager.dip2px(context, 6.0f);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        // The row width is fixed here from the display width, not from the measure spec. For
        // example, if 84 dp is 252 px on a 1080 px wide screen, the row is 828 px.
        maxRowWidth = screenWidth - DeviceManager.dip2px(context, 84f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first, so every child has a measured width before the widths are
        // summed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        int mw = maxRowWidth;
        int rowWidth = 0;
        rowCount = 1;
        View firstVisible = null;

        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            if (firstVisible == null)
                firstVisible = child;

            // A child that would overflow ends the scan: the row count goes past 1 and the loop
            // breaks.
            if (rowWidth + child.getMeasuredWidth() > mw) {
                rowCount++;
                rowWidth = 0;

                if (rowCount > 1) {
                    break;
                }
                i--;
                continue;
            }

            // Each child adds its width plus the gap. For example, with an 828 px row, an 18 px
            // gap and 200 px children, the sums are 218, 436 and 654. The fourth child would end
            // at 854, past 828, so the scan stops after three children.
            rowWidth += child.getMeasuredWidth() + spacing;

            if (rowWidth < mw)
                continue;

            rowCount++;
            rowWidth = 0;

            if (rowCount > 1)
                break;
        }

        // Rows are clamped to one, so the height is always the height of the first visible child.
        if (rowCount > 1)
            rowCount = 1;

        int childHeight = firstVisible == null ? 0 : firstVisible.getMeasuredHeight();
        // The width ignores the measure spec and is always maxRowWidth. With no visible child the
        // height is 0.
        setMeasuredDimension(mw, rowCount * childHeight + (rowCount - 1) * spacing);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int rowWidth = 0;
        int childTop = 0;
        rowCount = 1;

        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A child is placed only if it ends within the measured width. With the numbers above,
            // children go at 0, 218 and 436, and the fourth is skipped. rowWidth then reaches 872,
            // which passes the width, so the method returns.
            if (rowWidth + cw <= getMeasuredWidth()) {
                child.layout(rowWidth, childTop, rowWidth + cw, childTop + ch);
            }
            rowWidth = rowWidth + cw + spacing;
            if (rowWidth >= getMeasuredWidth()) {
                rowWidth = 0;
                childTop = childTop + ch + spacing;
                rowCount++;
                if (rowCount > 1)
                    return;
                if (rowWidth + cw <= getMeasuredWidth()) {
                    child.layout(rowWidth, childTop, rowWidth + cw, childTop + ch);
                    rowWidth += cw + spacing;
                }
            }
        }


    }
}
