/*
 * Lays out the visible children as fixed 50dp squares in one row. The space left over is spread
 * evenly between them, so the first child touches the left edge and the last one ends near the
 * right edge. onMeasure works out the spacing and onLayout uses it.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;

/**
 * 底部功能平均间距布局
 * 子View按固定大小测量，剩余宽度平均分配为子View之间的间距
 */

public class BottomAverageLayout extends FrameLayout{
    /**
     * Side of each child's square in pixels, fixed at 50dp by initSize.
     */
    private int itemSize;
    /**
     * Gap between neighbouring visible children, worked out in onMeasure and read by onLayout.
     */
    private int itemSpacing;

    public BottomAverageLayout(Context context) {
        super(context);
        initSize();
    }

    public BottomAverageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public BottomAverageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    private void initSize() {
        itemSize = AppUtils.ui.dp2px(50f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so the layout has a measured size even when it returns
        // early with no children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() == 0) {
            return;
        }

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int childViewsCount = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            childViewsCount++;
            // Each visible child is forced to an exact itemSize square, whatever its own layout
            // params say.
            child.measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
        }

        final int rowAllItemsWidth = itemSize * childViewsCount;

        // 只有一个可见子View时没有间距
        itemSpacing = childViewsCount > 1 ? (width - rowAllItemsWidth) / (childViewsCount - 1) : 0;

        // Height is always one item's size, and width is whatever size the parent offers.
        setMeasuredDimension(width, itemSize);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        final int height = getMeasuredHeight();

        final int childCount = getChildCount();
        int left = 0;
        int right;
        int currentWidth;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }
            currentWidth = child.getMeasuredWidth();
            right = left + currentWidth;
            child.layout(left, 0, right, height);

            // Children marked GONE are skipped and take no gap, so the visible ones stay evenly
            // spaced.
            left = right + itemSpacing;
        }
    }
}
