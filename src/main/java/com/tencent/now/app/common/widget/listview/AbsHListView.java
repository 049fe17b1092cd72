/*
 * Keeps every adapter item as a child: a data change or a new adapter drops all children and
 * builds fresh views, laid left to right with dividerWidth between neighbours. Scrolling moves the
 * view's own scroll offset. A drag changes it directly, while a fast release starts an
 * OverScroller fling that computeScroll follows frame by frame. Both keep the offset within 0 to
 * contentWidth minus the view width. The intercept and touch handlers share downX, lastX and the
 * dragging flag, and the scroll listener hears each offset change and state change.
 */
package com.tencent.now.app.common.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways (drag and fling).
 * Every item view is made once per data change; a tap on an item goes to the item click
 * listener.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /**
     * Values reported to onScrollStateChanged; onScroll gets the first visible child index, the
     * number visible and the adapter count.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * A subclass of its own lets checkLayoutParams recognise params made here; any other kind is
     * converted through the copy constructor when a child is added.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    protected ListAdapter adapter;
    /**
     * Gap in pixels between neighbouring items, never before the first or after the last.
     */
    protected int dividerWidth;
    private Drawable selector;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Right edge of the last item plus right padding, set in onLayout; the scroll bounds derive
     * from it.
     */
    private int contentWidth;

    /**
     * Any change, invalidation included, rebuilds all children from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The previous adapter is unhooked, so its later changes no longer rebuild this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Back to the start before rebuilding; onLayout clamps the scroll again afterwards.
        scrollTo(0, 0);
        fillViews();
    }

    private void fillViews() {
        // The in-layout add and remove calls avoid a layout request per child; a single
        // requestLayout follows at the end.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No convert view is passed, so each item view is created anew, and child index equals
            // adapter position.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, i, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at the position starts at the left edge (as far as the row goes).
     */
    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // Clamping stops at the row's end: with a maximum scroll of 120, an item at left 220
        // leaves the scroll at 120.
        scrollTo(clampScroll(getChildAt(position).getLeft()), 0);
        reportScroll();
    }

    public void setSelector(Drawable drawable) {
        selector = drawable;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            // First child whose right edge passes the scroll offset, so it is at least partly on
            // screen; returns 0 when there are no children.
            if (getChildAt(i).getRight() > getScrollX()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Returns -1 with no children.
            if (getChildAt(i).getLeft() < getScrollX() + getWidth()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured exactly; MATCH_PARENT and WRAP_CONTENT both measure
            // unbounded, so items take their natural width.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An EXACTLY height is used as given; otherwise the tallest child plus vertical padding,
        // capped by an AT_MOST size.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // The divider goes only between items: three 100 px items with divider 10 and no
            // padding sit at 0, 110 and 220, making contentWidth 320.
            left += child.getMeasuredWidth() + (i < getChildCount() - 1 ? dividerWidth : 0);
        }
        contentWidth = left + getPaddingRight();
        // Re-clamps the scroll, since the content may have shrunk since the last layout.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // The largest scroll is contentWidth minus view width and never below 0: 320 px of content
        // in a 200 px view allows 0 to 120, while content narrower than the view allows only 0.
        return Math.max(0, Math.min(x, Math.max(0, contentWidth - getWidth())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A down during a running fling is taken at once and stops the fling, so that
                // touch drives the list instead of reaching a child.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    // Resetting lastX here keeps the slop distance from being added as a jump on
                    // the first move in onTouchEvent.
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker lives for one gesture: it is obtained on the first event, fed every event
        // and freed in endTouch.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (dragging) {
                    // A finger moving left makes lastX - X positive and scrolls toward later
                    // items: scroll 50, lastX 300 and X 280 give 70 before clamping.
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
                    reportScroll();
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Negated because a leftward finger, with negative velocity, must increase
                        // the scroll; the fling's range matches clampScroll's.
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, Math.max(0, contentWidth - getWidth()), 0, 0);
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // A touch that never became a drag counts as a tap. A down that stopped a
                    // fling already set dragging, so that tap clicks no item.
                    clickAt(ev.getX());
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void clickAt(float x) {
        // The tap's view X is shifted by the scroll into content coordinates; taps on dividers or
        // padding hit no child and do nothing.
        int contentX = (int) x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs while drawing. While the fling moves, each frame applies its position and asks for
        // another frame; once it ends, a fling state falls back to idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(clampScroll(scroller.getCurrX()), 0);
            reportScroll();
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        // The listener hears only real state changes, never repeats.
        if (state != scrollState) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void reportScroll() {
        if (onScrollListener != null) {
            int first = getFirstVisiblePosition();
            // The visible count is last - first + 1; with no children that is -1 - 0 + 1 = 0.
            onScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, getCount());
        }
    }
}
