/*
 * Makes a row that scrolls sideways. Measuring gives the first child the row's full width and lays
 * every visible child side by side, so the remaining children start just past the right edge. A
 * horizontal drag past the touch slop is intercepted and scrolls the view itself, kept between 0
 * and the combined menu width. On release or cancel the scroll snaps fully open or fully closed.
 * The intercept and touch handlers share the down, last and dragging fields.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are menu buttons lying to
 * its right: swiping left reveals them, a release past half the menu width leaves them open,
 * otherwise the row closes again.
 */
public class SwipeMenuLayout extends ViewGroup
{
    /**
     * When false, touches pass straight through, and turning it off also snaps the row shut.
     */
    private boolean swipeEnable = true;
    private float downX;
    /**
     * X of the previous event; each move scrolls by the difference to this value, not to downX.
     */
    private float lastX;
    private boolean dragging;
    /**
     * Touch slop in pixels from the device configuration; a drag must go past it before the row
     * takes the gesture.
     */
    private final int touchSlop;

    public SwipeMenuLayout(Context context)
    {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable)
    {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable)
            closeMenu();
    }

    public void closeMenu()
    {
        scrollTo(0, 0);
    }

    /**
     * Sums the measured widths of every non-GONE child after the first, so INVISIBLE buttons still
     * keep their space in the open menu. The sum is the largest scroll value allowed.
     */
    private int menuWidth()
    {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
                width += child.getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams lp = child.getLayoutParams();
            // The content is forced to exactly the row width, while menu children are measured
            // from their own layout widths.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            // A MATCH_PARENT height is measured as wrap content here, because the row height is
            // not known until the tallest child has been measured.
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0,
                    lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        // Second pass: now that the row height is set, non-content children asking for
        // MATCH_PARENT are remeasured to exactly that height and keep their width.
        for (int i = 1; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT)
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // Positions are unscrolled; the menu is revealed only through scrollTo, never by
            // moving children.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!swipeEnable)
            return false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is checked. Past the slop, the
                // gesture is taken and the parent is asked not to steal it.
                if (Math.abs(event.getX() - downX) > touchSlop)
                {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!swipeEnable)
            return super.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The intercept leaves lastX at the down position, so the first move here scrolls
                // by the whole distance since the down, slop included. A finger moving left lowers
                // the event X and raises the scroll: scrollX 50, lastX 300 and X 280 give 70.
                int x = (int) (getScrollX() + lastX - event.getX());
                // Clamped to [0, menuWidth]: with a 200 px menu, a computed 250 becomes 200 and
                // -10 becomes 0.
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with a 200 px menu, a release at scroll 101 opens it
                // fully, while one at 100 closes it.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
