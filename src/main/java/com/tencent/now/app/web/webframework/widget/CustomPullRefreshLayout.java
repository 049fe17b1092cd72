/*
 * The constructor starts with refresh disabled and forwards SwipeRefreshLayout's refresh event to
 * the listener set through IWebRefreshParent. onInterceptTouchEvent keeps the down point, and when
 * horizontal intercepting is off it lets a mostly sideways move pass to the child. addWebView and
 * detachWebView keep at most one WebView as child. reset disables refresh and clears the listener.
 */
package com.tencent.now.app.web.webframework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container of a web page: holds the WebView and tells the page's listener when
 * the user pulls down. With horizontal intercepting off, sideways drags stay with the page.
 */
public class CustomPullRefreshLayout extends SwipeRefreshLayout implements IWebRefreshParent {
  private OfflineWebView webView;
  private RefreshListener refreshListener;
  private boolean interceptHorizonScroll = true;
  private float downX;
  private float downY;
  /**
   * The platform's scaled slop in px; a sideways move must go past it before it counts as
   * horizontal.
   */
  private final int touchSlop;

  public CustomPullRefreshLayout(Context context) {
    this(context, null);
  }

  public CustomPullRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // Pull-to-refresh stays off until setEnableRefresh(true).
    setEnabled(false);
    setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        // refreshListener is read when the event fires, so it can be set or reset at any time
        // after construction.
        if (refreshListener != null) {
          refreshListener.onRefresh(CustomPullRefreshLayout.this);
        }
      }
    });
  }

  public void setInterceptHorizonScroll(boolean intercept) {
    interceptHorizonScroll = intercept;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!interceptHorizonScroll) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downX = ev.getX();
          downY = ev.getY();
          break;
        case MotionEvent.ACTION_MOVE:
          float dx = Math.abs(ev.getX() - downX);
          float dy = Math.abs(ev.getY() - downY);
          // With a slop of 16 and a down at (100,200), a move to (130,210) gives dx 30 and dy 10,
          // so the gesture stays with the WebView; at (105,240) the parent decides.
          if (dx > touchSlop && dx > dy) {
            return false;
          }
          break;
        default:
          break;
      }
    }
    // Vertical moves, small moves and all moves with intercepting on go to SwipeRefreshLayout's
    // own test.
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void addWebView(OfflineWebView view) {
    // Adding the view already held does nothing, so it is not removed and added again.
    if (view == null || view == webView) {
      return;
    }
    detachWebView();
    webView = view;
    addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void detachWebView() {
    if (webView != null) {
      removeView(webView);
      webView = null;
    }
  }

  @Override
  public void setEnableRefresh(boolean enable) {
    setEnabled(enable);
  }

  @Override
  public void setRefreshListener(RefreshListener listener) {
    refreshListener = listener;
  }

  @Override
  public void startRefresh() {
    setRefreshing(true);
  }

  @Override
  public void finishRefresh() {
    setRefreshing(false);
  }

  @Override
  public void reset() {
    setRefreshing(false);
    setEnabled(false);
    // Clearing the listener means a later refresh event reaches nobody until a new one is set.
    refreshListener = null;
  }
}
