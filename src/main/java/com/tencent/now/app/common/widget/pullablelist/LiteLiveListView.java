/*
 * Drives pull-to-refresh and load-more on a ListView from its own touch and scroll events. While
 * the list sits at its top, touch moves grow a plain text header row; on release a header taller
 * than refreshHeight starts a refresh, and a shorter one collapses. Pulling up while the last row
 * is visible arms the footer, and a release, or an idle scroll at the end, starts a load. The
 * refreshing, loading and noMore flags are shared by these paths, and the list registers itself as
 * the platform scroll listener and forwards each event to the caller's listener.
 */
package com.tencent.now.app.common.widget.pullablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.now.app.common.widget.listview.IScrollDirection;

/**
 * ListView with pull-down refresh (a header that grows while pulled) and load-more at the bottom
 * (a LiteLiveListViewFooter, loading when the end is pulled up or reached). The listener hears
 * onRefresh / onLoadMore; stopRefresh / stopLoadMore end them. setNoMoreData shows the no-more
 * hint and stops loading until resetNoMoreData.
 */
public class LiteLiveListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Scales finger travel into header growth: a 100 px drag adds 50 px of header.
     */
    private static final float PULL_RATIO = 0.5f;

    /**
     * Each callback fires once per start: another refresh or load can only begin after stopRefresh
     * or stopLoadMore clears its flag.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A scroll listener that is also told when the list has settled after a pull.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called from stopRefresh and stopLoadMore, and only when the listener given to
         * setOnScrollListener implements this interface.
         */
        void onScrollFinished(View view);
    }

    private IXListViewListener listener;
    /**
     * The caller's listener; the platform's own listener slot holds this list itself, set in init.
     */
    private OnScrollListener scrollListener;
    private IScrollDirection upDownListener;
    private TextView headerView;
    private LiteLiveListViewFooter footerView;
    /**
     * The height in pixels a pull must exceed to refresh, and the refreshing header's base height:
     * 48 dp, so 144 px at density 3.
     */
    private int refreshHeight;
    private int extraHeaderOffset;
    /**
     * Raw y of the last touch the pull measures from; -1 means unknown, and the next move then
     * counts as no travel.
     */
    private float lastY = -1;
    /**
     * First visible position at the previous onScroll, compared against the new one to tell the
     * scroll direction.
     */
    private int lastFirstVisible;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean footerEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * Set by setNoMoreData: it blocks load starts and keeps the footer shown even when pull-load
     * is off.
     */
    private boolean noMore;

    public LiteLiveListView(Context context) {
        super(context);
        init();
    }

    public LiteLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiteLiveListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds the header and footer once and returns the list to its idle state.
     */
    public void init() {
        // The guard makes a repeated call reset only the flags, header and footer, without adding
        // a second header and footer row.
        if (headerView == null) {
            // Goes to super because this class's override only stores the caller's listener.
            super.setOnScrollListener(this);
            refreshHeight = (int) (48 * getContext().getResources().getDisplayMetrics().density);
            headerView = new TextView(getContext());
            headerView.setGravity(android.view.Gravity.CENTER);
            headerView.setTextColor(0xFF999999);
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // a ListView measures height 0 as wrap content: at rest the header takes no room, a pulled height is exact
            headerView.setMaxHeight(0);
            addHeaderView(headerView, null, false);
            footerView = new LiteLiveListViewFooter(getContext());
            addFooterView(footerView, null, false);
        }
        refreshing = false;
        loading = false;
        noMore = false;
        setHeaderHeight(0);
        footerView.setState(LiteLiveListViewFooter.STATE_NORMAL);
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setUpDownListener(IScrollDirection l) {
        upDownListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * How far the list is scrolled, in pixels: the rows above the first visible one (taken at its
     * height) plus how much of it is scrolled out.
     */
    public int computeScrollY(AbsListView list) {
        View first = list.getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Example: position 3, rows 200 px high and the first row's top at -50 gives 3 * 200 + 50
        // = 650; the result is exact only when every row above has the first visible row's height.
        return list.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    public LiteLiveListViewFooter getFooterView() {
        return footerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses the header, but a refresh already running keeps its flag until
        // stopRefresh.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    /**
     * Whether the footer row shows at all.
     */
    public void setFooterViewEnable(boolean enable) {
        footerEnable = enable;
        updateFooter();
    }

    public void setNoMoreHint(String hint) {
        footerView.setNoMoreHint(hint);
    }

    public void setNoMoreData() {
        // Clearing loading here ends a running load without a stopLoadMore call.
        noMore = true;
        loading = false;
        footerView.setState(LiteLiveListViewFooter.STATE_NO_MORE);
        updateFooter();
    }

    public void resetNoMoreData() {
        noMore = false;
        loading = false;
        footerView.setState(LiteLiveListViewFooter.STATE_NORMAL);
        updateFooter();
    }

    /**
     * Shows the refreshing header and asks the listener to refresh.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.setText("正在刷新...");
        // Grows by the extra offset so the text, padded down by setExtraHeaderOffset, still shows
        // below a bar laid over the list.
        setHeaderHeight(refreshHeight + extraHeaderOffset);
        // The flag is set even with no listener, so later refreshes do nothing until stopRefresh.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * A bar laid over the list's top: the refreshing header grows by its height and keeps its
     * text below it.
     */
    public void setExtraHeaderOffset(int offset) {
        extraHeaderOffset = offset;
        // Only the top padding changes now; the taller header appears on the next startRefresh.
        headerView.setPadding(headerView.getPaddingLeft(), offset, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        // Notifies even when no refresh was running.
        notifyScrollFinished();
    }

    public void stopLoadMore() {
        loading = false;
        // After setNoMoreData the footer keeps its end hint when the load that found the end is
        // stopped.
        if (!noMore) {
            footerView.setState(LiteLiveListViewFooter.STATE_NORMAL);
        }
        notifyScrollFinished();
    }

    private void startLoadMore() {
        // A load never starts twice at once, during a refresh, after the end is reached, or with
        // pull-load off.
        if (loading || noMore || !pullLoadEnable || refreshing) {
            return;
        }
        loading = true;
        footerView.setState(LiteLiveListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void updateFooter() {
        // Example: footerEnable true, pullLoadEnable false and noMore true still shows the footer,
        // so the end hint stays visible.
        footerView.setVisibility(footerEnable && (pullLoadEnable || noMore) ? VISIBLE : GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // An upward drag can make the height negative; it is clamped to 0, the collapsed state.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private void notifyScrollFinished() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onScrollFinished(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a row that takes taps keeps the down from onTouchEvent: the pull measures from here
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The masked action lets a second finger's down and up reach their own case instead of the
        // default release branch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger resets the baseline, so a change of finger adds no jump to the
                // header.
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a last y of 500 and a new y of 540 give +40, a downward drag.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top and with no refresh running; once the header shows, upward moves
                // shrink it too, and returning true keeps the list from scrolling during the pull.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    // Example: header 60 px and a +40 px move give 60 + 20 = 80 px.
                    setHeaderHeight(headerView.getHeight() + (int) (deltaY * PULL_RATIO));
                    // The hint switches texts as the header passes refreshHeight.
                    headerView.setText(headerView.getHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                // Arming happens only here; the release branch acts on it.
                if (pullLoadEnable && !noMore && !loading && deltaY < 0
                        && getLastVisiblePosition() == getCount() - 1) {
                    footerView.setState(LiteLiveListViewFooter.STATE_READY);
                }
                break;
            // Every other action, up and cancel included, ends the pull.
            default:
                lastY = -1;
                // Example: with refreshHeight 144 px, a release at 150 px starts a refresh and a
                // release at 100 px collapses the header; a header already refreshing is left at
                // its height.
                if (pullRefreshEnable && !refreshing && headerView.getHeight() > refreshHeight) {
                    startRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                // Takes an armed footer into a load, still subject to startLoadMore's checks.
                if (footerView.getState() == LiteLiveListViewFooter.STATE_READY) {
                    startLoadMore();
                }
                break;
        }
        // Every case but a header pull reaches the platform handling, so rows still scroll and
        // take taps.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Coming to rest with the last position visible loads more without a pull.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only changes of the first visible position count, so scrolling inside one row reports
        // nothing; a larger position goes to onScrollUp.
        if (upDownListener != null && firstVisibleItem != lastFirstVisible) {
            if (firstVisibleItem > lastFirstVisible) {
                upDownListener.onScrollUp(this, firstVisibleItem);
            } else {
                upDownListener.onScrollDown(this, firstVisibleItem);
            }
        }
        // Stored after the comparison, so the next event is compared with this one.
        lastFirstVisible = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
