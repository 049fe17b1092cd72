package com.tencent.now.app.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the main page's pages, some of them web pages. A page that scrolls sideways itself
 * turns off the pager's taking of horizontal swipes, so they reach the page.
 */
public class WebPager extends ViewPager {
    private boolean shouldInterceptHorizontalSliding = true;

    public WebPager(Context context) {
        super(context);
    }

    public WebPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldInterceptHorizontalSliding(boolean intercept) {
        shouldInterceptHorizontalSliding = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldInterceptHorizontalSliding && super.onInterceptTouchEvent(ev);
    }
}
