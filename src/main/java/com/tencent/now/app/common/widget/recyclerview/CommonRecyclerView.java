package com.tencent.now.app.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that hands back the adapter it was given and can be put back to its start state (no scroll,
 * the first item at the top) when its content is about to change.
 */
public class CommonRecyclerView extends RecyclerView {

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Adapter getInnerAdapter() {
        return getAdapter();
    }

    public void resetState() {
        stopScroll();
        scrollToPosition(0);
    }
}
