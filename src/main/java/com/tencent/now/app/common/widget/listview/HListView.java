package com.tencent.now.app.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sideways list with a gap (divider width, in pixels) between its items.
 */
public class HListView extends AbsHListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    /**
     * Brings the item at the position to the left edge, as setSelection does.
     */
    public void scrollToItem(int position) {
        setSelection(position);
    }

    public int getDividerWidth() {
        return dividerWidth;
    }
}
