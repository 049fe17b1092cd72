/*
 * ViewPager that returns false from normal touch dispatch, so it handles no touches on its own. It
 * scrolls only when a caller forwards events through superDispatchTouchEvent.
 */
package com.tencent.now.edittools.filter.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 暂时当前类用于做滤镜列表ViewPager, 对Touch事件可使用不处理
public class UnHandleTouchEventViewPager extends ViewPager {

    public UnHandleTouchEventViewPager(Context context) {
        super(context);
    }

    public UnHandleTouchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
