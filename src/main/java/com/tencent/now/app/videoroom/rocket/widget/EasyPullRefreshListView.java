/*
 * A ListView with a pull-down header that starts a refresh, and a load-more request that fires
 * when the finger lifts while the last row is visible. onTouchEvent turns raw finger movement into
 * header height while the list is at its top. On release it either starts a refresh, when the
 * header is pulled past its measured content height, or calls the load-more listener. A Scroller
 * stepped in computeScroll animates the header back to zero, or to its content height while
 * refreshing. Callers end a refresh with stopRefresh and reopen loading with stopLoadMore or
 * initLoadMore.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.tencent.av.R;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListViewHeader;

/**
 * 支持下拉刷新和上拉加载更多的列表
 */

public class EasyPullRefreshListView extends ListView implements AbsListView.OnScrollListener,
    ThreadCenter.HandlerKeyable {

  /**
   * -1 marks "no previous Y"; onTouchEvent reseeds from the current event whenever it sees it.
   */
  private float lastTouchY = -1;

  private boolean pullRefreshEnabled = true;
  private boolean refreshing = false;
  private boolean loadingMore = false;
  private boolean noMore = false;
  /**
   * Only 0 is ever assigned, and computeScroll applies the scroller to the header only in mode 0.
   */
  private int scrollMode;
  /**
   * Item count last reported to onScroll; load-more compares the last visible position with this
   * minus one.
   */
  private int totalItemCount;

  private FrameLayout headerContent;
  private LiteLiveListViewHeader header;
  private IXListViewListener refreshListener;
  private LoadMoreListener loadMoreListener;
  private Scroller scroller;
  /**
   * Header content height captured once after the first layout, and 0 before it. It is both the
   * pull-to-refresh threshold and the height held while refreshing.
   */
  private int headerHeight;

  private final Object lock = new Object();

  public EasyPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    try {
      super.dispatchDraw(canvas);
    } catch (IndexOutOfBoundsException ee) {
    } catch (RuntimeException e) {
    }
  }

  public void setXListViewListener(IXListViewListener l) {
    refreshListener = l;
  }

  public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  public EasyPullRefreshListView(Context context) {
    this(context, null, 0);
  }

  public EasyPullRefreshListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(Context context) {
    scroller = new Scroller(context, new DecelerateInterpolator());
    // The list listens to its own scrolling so that totalItemCount stays current.
    super.setOnScrollListener(this);

    header = new LiteLiveListViewHeader(context);
    headerContent = (FrameLayout) header.findViewById(R.id.xlistview_header_content);

    // As a non-selectable header view, the header is position 0, so getFirstVisiblePosition() == 0
    // means it is on screen.
    addHeaderView(header, null, false);

    header.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressWarnings("deprecation")
          @Override
          public void onGlobalLayout() {
            // Read once and the listener removed, so later changes to the header's visible height
            // do not move the threshold.
            headerHeight = headerContent.getHeight();
            EasyPullRefreshListView.this.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
          }
        });
  }

  public void setPullRefreshEnable(boolean enable) {
    pullRefreshEnabled = enable;
    if (!pullRefreshEnabled) {
      // Only the content is hidden; the header row itself stays in the list and can still be
      // pulled.
      headerContent.setVisibility(View.INVISIBLE);
    } else {
      headerContent.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clearing the flag first makes resetHeaderHeight collapse the header to 0 instead of holding it
   * at headerHeight.
   */
  public void stopRefresh() {
    if (refreshing) {
      refreshing = false;
      resetHeaderState();
      resetHeaderHeight();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ThreadCenter.clear(this);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // After a pointer change, this reseeds so the next MOVE delta starts from the current position
    // rather than a stale one.
    if (lastTouchY == -1) {
      lastTouchY = ev.getRawY();
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        lastTouchY = ev.getRawY();
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_POINTER_UP:
        // A finger added or lifted invalidates the last Y, so switching fingers does not make the
        // header jump.
        lastTouchY = -1;
        break;
      case MotionEvent.ACTION_MOVE:
        final float deltaY = ev.getRawY() - lastTouchY;
        lastTouchY = ev.getRawY();
        if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || (deltaY > 0
            && getChildAt(0) != null && (getChildAt(0).getTop() + deltaY) > 0))) {
          // Dragging damps by three: a 30 px finger move grows the header by 10 px.
          updateHeaderHeight(deltaY / 3);
        }
        break;
      default:
        // The default branch covers UP and CANCEL. The header either starts a refresh when pulled
        // past headerHeight, or it only animates back.
        lastTouchY = -1; // reset
        synchronized (lock) {
          if (getFirstVisiblePosition() == 0) {
            if (pullRefreshEnabled && header.getVisibleHeight() > headerHeight) {//pull to refresh
              startRefresh();
            }
            resetHeaderHeight();
          } else if (getLastVisiblePosition() == totalItemCount - 1 && !noMore && !loadingMore) {
            loadingMore = true;
            if (loadMoreListener != null) {
              loadMoreListener.onLoadMore();
            }
          }
          break;
        }
    }
    // The event is always passed on, so normal list scrolling still happens alongside the header
    // handling.
    return super.onTouchEvent(ev);
  }


  @Override
  public void computeScroll() {
    // Each frame while the animation runs, this copies the current Y into the header height and
    // invalidates to request the next frame.
    if (scroller.computeScrollOffset()) {
      if (scrollMode == 0) {
        header.setVisibleHeight(scroller.getCurrY());
      }
      invalidate();
    }
    super.computeScroll();
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {
  }

  @Override
  public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    totalItemCount = i2;
  }

  public interface IXListViewListener {
    void onRefresh();
  }

  public interface LoadMoreListener {
    void onLoadMore();
  }

  // 刷新结束后延迟收起头部
  private Runnable refreshingRunnable = new Runnable() {
    @Override
    public void run() {
      if (refreshing) {
        refreshing = false;
        header.setState(3);
        ThreadCenter.postDelayedUITask(EasyPullRefreshListView.this, hideRunnable, 500);
      }
    }
  };

  private Runnable resetRunnable = new Runnable() {
    @Override
    public void run() {
      resetHeaderState();
    }
  };

  private Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      ThreadCenter.postDelayedUITask(EasyPullRefreshListView.this, resetRunnable, 400);
      resetHeaderHeight();
    }
  };

  /**
   * Removes every delayed header task this view may have queued under its ThreadCenter key.
   */
  private void cancelPendingTasks() {
    ThreadCenter.removeUITask(this, refreshingRunnable);
    ThreadCenter.removeUITask(this, resetRunnable);
    ThreadCenter.removeUITask(this, hideRunnable);
  }

  private void resetHeaderState() {
    header.setState(0);
    cancelPendingTasks();
  }

  private void updateHeaderHeight(float delta) {
    // The delta is truncated to int, so a 10.6 px step adds 10 px.
    header.setVisibleHeight((int) delta + header.getVisibleHeight());
    if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
      if (header.getVisibleHeight() > headerHeight) {
        header.setState(1);
      } else {
        resetHeaderState();
      }
    }
    // Keeps the header row at the top while it grows.
    setSelection(0); // scroll to top each time
  }

  private void resetHeaderHeight() {
    int height = header.getVisibleHeight();
    if (height == 0) {
      return; // not visible.
    }
    int finalHeight = 0;
    if (refreshing) {
      finalHeight = headerHeight;
    }
    scrollMode = 0;
    // For example, 300 px visible while refreshing with headerHeight 180 gives dy -120 over 400
    // ms; when not refreshing it gives -300.
    scroller.startScroll(0, height, 0, finalHeight - height, 400);
    invalidate();
  }

  private void startRefresh() {
    // The flag is set before the callback, so a stopRefresh called inside onRefresh still
    // collapses the header.
    refreshing = true;
    header.setState(2);
    if (refreshListener != null) {
      refreshListener.onRefresh();
    }
  }

  public void hideTimeContainer() {
    header.setTimeContainerVisible(false);
  }

  public void initLoadMore(){
    loadingMore = false;
    noMore = false;
  }

  public void stopLoadMore(){
    loadingMore = false;
  }

  public void setNoMore(boolean isNoMore){
    noMore = isNoMore;
  }
}
