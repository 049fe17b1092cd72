/*
 * Pull-to-refresh layout whose touch interception can be switched off from outside; while it is
 * off, every touch goes straight to the child views and no refresh gesture can start.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Starts as true, so the layout acts like a plain SwipeRefreshLayout until
     * setIntercepted(false) is called.
     */
    private boolean intercepted = true;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when interception is off the parent's gesture tracking is not
        // run at all.
        return intercepted && super.onInterceptTouchEvent(ev);
    }

    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }
}
