// Stand-in for the QQ view pager (com.tencent.mobileqq.widget.QQViewPager, not served): a ViewPager whose paging by
// touch can be switched off (setSlidable).
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QQViewPager extends ViewPager {
    private boolean slidable = true;

    public QQViewPager(Context context) {
        super(context);
    }

    public QQViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidable(boolean slidable) {
        this.slidable = slidable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slidable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidable && super.onTouchEvent(ev);
    }
}
