/*
 * When the adapter is a PinnedGroupAdapter, the list inflates one extra header view from the
 * adapter's layout and draws it over the list's top edge. The list registers itself as its own
 * scroll listener. On each scroll it finds the group of the first visible row, binds the header to
 * that group only when the group changes, and redraws. A scroll listener set by callers is kept
 * aside and still gets every scroll event.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose adapter gives a group header layout: the header of the group at the top
 * stays pinned there while its children scroll under it.
 */
public class PinnedGroupExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener
{
    public static abstract class PinnedGroupAdapter extends BaseExpandableListAdapter
    {
        public abstract int getPinnedGroupLayoutId();

        public abstract void bindPinnedGroupView(View view, int groupPosition);
    }

    private PinnedGroupAdapter pinnedAdapter;
    private View pinnedView;
    /**
     * Stays -1 until a scroll finds a group, and nothing is pinned while it is negative.
     */
    private int pinnedGroup = -1;
    private OnScrollListener userScrollListener;

    public PinnedGroupExpandableListView(Context context)
    {
        super(context);
        // Goes to super so the list hears its own scrolls, since the overridden
        // setOnScrollListener only stores the listener.
        super.setOnScrollListener(this);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter)
    {
        super.setAdapter(adapter);
        // Any other adapter type turns pinning off by clearing the header view.
        pinnedAdapter = adapter instanceof PinnedGroupAdapter ? (PinnedGroupAdapter) adapter : null;
        pinnedView = pinnedAdapter == null ? null
                : LayoutInflater.from(getContext()).inflate(pinnedAdapter.getPinnedGroupLayoutId(), this, false);
        // Reset so that the first scroll after an adapter change binds the header to the new data.
        pinnedGroup = -1;
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener)
    {
        userScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedView != null)
            measureChild(pinnedView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (pinnedView != null)
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Drawn after the rows, so the header covers the top of the list. It is not a child, so
        // this is the only place it is painted.
        if (pinnedView != null && pinnedGroup >= 0)
            drawChild(canvas, pinnedView, getDrawingTime());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (userScrollListener != null)
            userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (pinnedView != null && totalItemCount > 0)
        {
            // The first visible flat position is turned into a packed group/child position to find
            // its group. Only a non-negative group is bound.
            long packed = getExpandableListPosition(firstVisibleItem);
            int group = getPackedPositionGroup(packed);
            if (group != pinnedGroup && group >= 0)
            {
                pinnedAdapter.bindPinnedGroupView(pinnedView, group);
                pinnedGroup = group;
                // The header is measured at the list's full width with free height, then laid out
                // at the top-left, so its height follows its content.
                pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            }
            // Invalidates on every scroll, even without a group change, so the header is repainted
            // above the moved rows.
            invalidate();
        }
        if (userScrollListener != null)
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
