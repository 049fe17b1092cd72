/*
 * Places children in a horizontal row as five fixed 65dp slots, with equal gaps computed once from
 * the screen width. onMeasure forces each non-GONE child to the slot width and the full layout
 * height. onLayout walks the children left to right using the gap fixed in init.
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
 * 这里没有平均宽度，而是强制设置每个view的宽度均匀
 */
public class FiveItemLayout extends LinearLayout {
    private int itemWidth;
    private int spacing;

    public FiveItemLayout(Context context) {
        super(context);
        init();
    }

    public FiveItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FiveItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        itemWidth = AppUtils.ui.dp2px(65.0F);
        int deviceWidth = DeviceManager.getScreenWidth(getContext());
        // The gap is fixed for five items whatever the child count. For example, 195px items on a
        // 1080px screen give (1080 - 975) / 6 = 17 after truncation.
        spacing = (deviceWidth - itemWidth * 5) / (5 + 1);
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
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            int wms = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int hms = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
            view.measure(wms, hms);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }

        // Every visible child spans the full measured height, starting at top 0.
        int containerHeight = getMeasuredHeight();
        int preRight = spacing;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // The cursor advances by measured width plus gap even for GONE children, so a hidden
            // child still shifts every later child right by at least one gap.
            int currRight = preRight + view.getMeasuredWidth();
            if (view.getVisibility() != GONE) {
                view.layout(preRight, 0, currRight, containerHeight);
            }
            preRight = currRight + spacing;
        }
    }
}
