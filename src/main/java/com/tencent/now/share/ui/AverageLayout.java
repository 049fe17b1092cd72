/*
 * Lays out visible children in one horizontal row, each forced to 50dp wide and full height, with
 * equal gaps before, between and after them. onMeasure measures each non-GONE child exactly and
 * derives the gap from the screen width. onLayout then places the children left to right using
 * that stored gap, so layout depends on a prior measure pass.
 */
package com.tencent.now.share.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.misc.utils.DeviceManager;

/**
 *
 * 自定义ViewGroup
 * 平均分配子View之间的间距
 */
public class AverageLayout extends LinearLayout {
    private int itemWidth;
    /**
     * Gap in pixels, written by onMeasure and read by onLayout. It keeps its previous value,
     * starting at 0, when onMeasure returns early.
     */
    private int spacing;

    public AverageLayout(Context context) {
        super(context);
        init();
    }

    public AverageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AverageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        itemWidth = AppUtils.ui.dp2px(50.0F);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }

        int containerWidth = getMeasuredWidth();
        int containerHeight = getMeasuredHeight();
        if (containerWidth == 0 || containerHeight == 0) {
            return;
        }

        int count = getChildCount();
        int actualCount = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            actualCount++;
            int wms = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int hms = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
            view.measure(wms, hms);
        }

        int deviceWidth = DeviceManager.getScreenWidth(getContext());
        // There is one more gap than there are items, so both edges get a gap too. For example, a
        // 1080px screen with 150px items and 4 visible children gives (1080 - 600) / 5 = 96, and
        // the integer-division remainder is left at the right edge.
        spacing = (deviceWidth - itemWidth * actualCount) / (actualCount + 1);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }

        int containerHeight = getMeasuredHeight();
        int preRight = spacing;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            int currRight = preRight + view.getMeasuredWidth();
            view.layout(preRight, 0, currRight, containerHeight);
            preRight = currRight + spacing;
        }
    }
}
