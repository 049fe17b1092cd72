/*
 * Draws a centred horizontal row of image dots and marks the dot at selectIdx with the selected
 * image. init rebuilds the row. setSelectIdx swaps the images on the old dot and the new dot.
 */
package com.tencent.now.app.userinfomation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.misc.utils.DeviceManager;

/**
 * A row of page dots: init(count, spacing in dp, selected image, unselected image) builds one dot
 * a page with the first selected; setSelectIdx moves the selection.
 */
public class SelectIndicateView extends LinearLayout {

    private int selectedRes;
    private int unselectedRes;
    /**
     * Index of the dot now drawn as selected; setSelectIdx uses it to find the dot to turn back.
     */
    private int selectIdx;

    public SelectIndicateView(Context context) {
        this(context, null);
    }

    public SelectIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void init(int count, int spacingDp, int selectedRes, int unselectedRes) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        this.selectIdx = 0;
        // A second init replaces the old dots, so a new count starts over from dot 0.
        removeAllViews();
        int spacing = DeviceManager.dip2px(getContext(), spacingDp);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a left margin: 4 dots at 6 dp give three gaps and no
            // outer margin.
            if (i > 0) {
                params.leftMargin = spacing;
            }
            dot.setImageResource(i == selectIdx ? selectedRes : unselectedRes);
            addView(dot, params);
        }
    }

    public void setSelectIdx(int idx) {
        // Out-of-range indices are ignored and leave the selection as it is, including any index
        // given before init has added dots.
        if (idx < 0 || idx >= getChildCount()) {
            return;
        }
        ((ImageView) getChildAt(selectIdx)).setImageResource(unselectedRes);
        ((ImageView) getChildAt(idx)).setImageResource(selectedRes);
        selectIdx = idx;
    }
}
