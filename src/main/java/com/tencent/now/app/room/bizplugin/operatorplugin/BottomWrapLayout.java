/*
 * A single row of children, each sized from the ViewSize given when it was added and scaled by a
 * shared scaleRatio, with a scaled 5dp gap between them. BottomLayoutCtrl calls applyRatio to
 * shrink the row, and clear returns the scale to 1. The sizes list runs parallel to the children,
 * so children must only be added through addItem.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部视图排列布局
 */
public class BottomWrapLayout extends FrameLayout {

    /**
     * Entry i holds the unscaled size of child i. onMeasure looks it up even for GONE children, so
     * every child needs an entry.
     */
    private List<ViewSize> sizes;
    /**
     * Factor applied to every item size and to the gap; it only changes through applyRatio and
     * clear.
     */
    private float scaleRatio = 1.0f;  //用于resize的

    private int itemSpacing;

    public BottomWrapLayout(Context context) {
        super(context);
        initSizes();
    }

    public BottomWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public BottomWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    private void initSizes() {
        sizes = new ArrayList<>();
    }

    /**
     * Adds the view and its size together, keeping the children and the sizes list aligned by
     * index.
     */
    public void addItem(View view, ViewSize viewSize) {

        addView(view);
        sizes.add(viewSize);
    }

    public void clear() {
        scaleRatio = 1.0f;
        if(sizes != null){
            sizes.clear();
        }
        removeAllViews();
    }

    public static class ViewSize{
        public int width;
        public int height;
    }


    /**
     * Multiplies the current scale by ratio and truncates the result to two decimals, then calls
     * requestLayout.
     */
    public void applyRatio(float ratio) {

        float newScale = scaleRatio * ratio;
        float roundedScale = new BigDecimal(newScale).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
        // Once already shrunk, a drop of more than 0.14 is limited to one step of 0.1. Example:
        // scale 0.9 and ratio 0.8 give 0.72, and 0.9 - 0.72 = 0.18, so the scale becomes 0.8
        // instead. At scale 1.0 the truncated product is taken as is.
        if(scaleRatio < 1.0f && (scaleRatio - roundedScale) > 0.14f) {
            scaleRatio -= 0.1f;
        } else {
            scaleRatio = roundedScale;
        }

        LogUtil.i(TAG, "resetWidth: ratio is " + scaleRatio);

        // Asks for a new layout so the new scale is measured; that layout in turn sets off the
        // controller's next width check.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() == 0) {
            return;
        }

        // The gap is 5dp in pixels before scaling; onLayout computes it again the same way.
        itemSpacing = DeviceManager.dip2px(getContext(), 5);


        final int childCount = getChildCount();
        int width = 0;
        int childHeight;
        int maxHeight = 0;
        int childViewsCount = 0;

        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            ViewSize viewSize = sizes.get(i);

            if (view.getVisibility() == GONE) {
                continue;
            }

            childViewsCount++;

            //此处将左右item同比例放大缩小
            final int suggestWidth = (int) (viewSize.width * scaleRatio);
            childHeight = (int) (viewSize.height * scaleRatio);
            view.measure(MeasureSpec.makeMeasureSpec(suggestWidth, MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));

            width += suggestWidth;
            if (maxHeight < childHeight) {
                maxHeight = childHeight;
            }
        }

        // The gap is scaled and cast to int before multiplying, as onLayout also does, so the
        // measured width matches the laid-out width. At 3 pixels per dp and scale 0.8, three items
        // 80 wide give 240 + 12 × 2 = 264.
        int totalSpace = (int)(itemSpacing * scaleRatio) * Math.max(0, childViewsCount - 1);

        width = width + totalSpace;

        setMeasuredDimension(width, maxHeight);
    }

    private static final String TAG = "BottomLayoutCtrl";

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        final int height = getMeasuredHeight();
        itemSpacing = DeviceManager.dip2px(getContext(), 5);
        // The same truncated gap as in onMeasure, so children end exactly at the measured width.
        final int space = (int)(itemSpacing * scaleRatio);

        final int childCount = getChildCount();
        int left = 0;
        int right;
        int currentWidth;

        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);

            if (view.getVisibility() == GONE) {
                continue;
            }

            currentWidth = view.getMeasuredWidth();
            right = left + currentWidth;
            view.layout(left, 0, right, height);

            left = right + space;
        }
    }
}
