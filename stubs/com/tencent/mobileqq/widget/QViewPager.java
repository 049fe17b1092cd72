// Stand-in for the QQ frame pager (com.tencent.mobileqq.widget.QViewPager, not served): a ViewPager whose paging
// by touch can be switched off, with a settable scroll duration and the frames it switches between.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import android.support.v4.view.ViewPager;

import com.tencent.mobileqq.app.Frame;

import java.lang.reflect.Field;

public class QViewPager extends ViewPager {
    private boolean pageEnabled = true;
    private Frame curFrame;
    private Frame preFrame;
    private int scrollDuration = 250;

    public QViewPager(Context context) {
        this(context, null);
    }

    public QViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (Exception e) {
            // the pager keeps its own scroller and duration
        }
    }

    public void setPageEnabled(boolean enabled) {
        pageEnabled = enabled;
    }

    public void changeScrollerDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pageEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageEnabled && super.onTouchEvent(ev);
    }

    public Frame getCurFrame() {
        return curFrame;
    }

    public void setCurFrame(Frame frame) {
        curFrame = frame;
    }

    public Frame getPreFrame() {
        return preFrame;
    }

    public void setPreFrame(Frame frame) {
        preFrame = frame;
    }

    /**
     * Switches even while paging by touch is off.
     */
    public void setCurrentItemForced(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
