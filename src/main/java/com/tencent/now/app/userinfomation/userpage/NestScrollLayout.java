/*
 * Lays out a header, any middle children and a content view in one column, and scrolls itself
 * vertically to slide the header away. For each gesture, touch interception decides whether this
 * layout or the content takes the drag. It takes upward drags until the header is gone, and
 * downward drags only when the visible ViewPager page can no longer scroll up. The layout's own
 * scroll offset stays between 0 and the header height and is reported to the listener as a ratio.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The user page's scroll parent: its first child is the header, the last one the page content
 * (the ViewPager). Dragging up first collapses the header, dragging down opens it again once the
 * current page's list is back at its top. The collapse ratio (0 open .. 1 collapsed) goes to the
 * progress listener.
 */
public class NestScrollLayout extends LinearLayout
{
    private ViewPager viewPager;
    private INestScrollProgress progressListener;
    private int position;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * Distance in pixels a finger must travel from its down point before interception decides who
     * owns the gesture.
     */
    private final int touchSlop;

    public NestScrollLayout(Context context)
    {
        this(context, null);
    }

    public NestScrollLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
    }

    public void setProgressListener(INestScrollProgress listener)
    {
        this.progressListener = listener;
    }

    /**
     * The index of the page now shown (the activity keeps it in step with the ViewPager).
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    private int headerHeight()
    {
        // With a single child there is no header, so the scroll range is 0 and nothing collapses.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1)
        {
            View content = getChildAt(getChildCount() - 1);
            int others = 0;
            for (int i = 1; i < getChildCount() - 1; i++)
                others += getChildAt(i).getMeasuredHeight();
            // The content gets the full height minus the middle children, with the header not
            // subtracted, so once the header is scrolled away the rest fills the view exactly. For
            // example, a height of 1000 with a 100px tab row gives content 900.
            int height = Math.max(0, getMeasuredHeight() - others);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private boolean contentAtTop()
    {
        if (viewPager == null || viewPager.getAdapter() == null)
            return true;
        View page = null;
        for (int i = 0; i < viewPager.getChildCount(); i++)
        {
            View child = viewPager.getChildAt(i);
            // The page whose left edge sits at the pager's scroll offset is the one shown in full.
            // During a swipe no page may match, and then the content counts as being at its top.
            if (child.getLeft() - viewPager.getScrollX() == 0)
                page = child;
        }
        return page == null || !canScrollUp(page);
    }

    private static boolean canScrollUp(View view)
    {
        // -1 asks about scrolling toward the top; any descendant that can still scroll up keeps
        // the gesture with the content.
        if (view.canScrollVertically(-1))
            return true;
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (canScrollUp(group.getChildAt(i)))
                    return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Distance is measured from the down point, not from the last event, so slow drags
                // still cross the slop.
                if (Math.abs(dy) > touchSlop)
                {
                    // Collapsing needs the header to be still partly visible. Opening needs the
                    // layout to be scrolled and the page's list to be at its top, so a downward
                    // drag inside a scrolled list scrolls the list first.
                    boolean collapse = dy < 0 && getScrollY() < headerHeight();
                    boolean open = dy > 0 && getScrollY() > 0 && contentAtTop();
                    dragging = collapse || open;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the children
        // receive a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Claiming the down event keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and raises the offset. For example, scrollY 100,
                // lastY 500 and a new y of 470 give a target of 130, which is then clamped to
                // 0..headerHeight.
                int target = (int) (getScrollY() + lastY - event.getY());
                lastY = event.getY();
                scrollTo(0, Math.max(0, Math.min(headerHeight(), target)));
                return true;
            default:
                // Up, cancel and any other action end the drag, so the next gesture is judged
                // afresh.
                dragging = false;
                return true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        int header = headerHeight();
        // header > 0 avoids dividing by zero before measuring or when there is only one child. For
        // example, t 150 over a 300px header reports 0.5.
        if (progressListener != null && header > 0)
            progressListener.onProgress(Math.min(1f, t / (float) header));
    }
}
