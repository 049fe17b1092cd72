/*
 * Turns the raw touch events of one view into scroll start and stop callbacks. The host forwards
 * each MotionEvent to onTouch, which tracks the down point and velocity and moves scrollState
 * between idle, touch scroll and fling. A move past touchSlop below the top reports onScrollStart
 * and starts scrollChecker, which polls the position on the UI thread until it decides scrolling
 * has ended. onTouch and that runnable share scrollState, lastScrollY and isDragging, and each
 * down, cancel or ended drag removes the pending poll before reporting onScrollStop.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;

/**
 * 手势处理的代理类
 */
public class GestureProxy<T extends View> {
  /**
   * 滚动状态监听器
   */
  public interface ScrollStateListener {
    /**
     * 滚动开始
     */
    void onScrollStart();

    /**
     * 滚动停止
     */
    void onScrollStop();
  }

  // 按下、抬手后惯性滑动、触摸滑动三种状态
  private static final int SCROLL_STATE_IDLE = 0;
  private static final int SCROLL_STATE_FLING = 1;
  private static final int SCROLL_STATE_TOUCH_SCROLL = 2;

  private T view;
  /**
   * Set by onTouch on each down, move, up and cancel; scrollChecker reads it to choose which stop
   * test to apply.
   */
  private int scrollState;
  private float downY;
  private int touchSlop;
  /**
   * Holds the position seen by the previous poll, or the scroll Y captured on a fast ACTION_UP; a
   * fling counts as stopped when the next poll reads the same value.
   */
  private int lastScrollY = 0;
  private float minFlingVelocity;
  /**
   * True from the move that first exceeds touchSlop until the next down, a cancel, or a move at or
   * above the top; it limits onScrollStart to once per drag and tells ACTION_UP whether to look
   * for a fling.
   */
  private boolean isDragging = false;
  private VelocityTracker velocityTracker;
  /**
   * Reschedules itself through ThreadCenter with a 200 delay until a stop test passes, and does
   * not reschedule after calling onScrollStop; in the idle state it applies no test and keeps
   * polling.
   */
  private Runnable scrollChecker = new Runnable() {
    @Override
    public void run() {
      if (null == view) {
        if (null != listener) {
          listener.onScrollStop();
        }

        return;
      }

      int scrollPositon = getScrollPosition();
      switch (scrollState) {
        case SCROLL_STATE_FLING:
          //惯性滑动判断相邻两次位置相同则表示滚动停止
          if (scrollPositon == lastScrollY) {
            if (null != listener) {
              listener.onScrollStop();
            }

            return;
          }

          break;
        case SCROLL_STATE_TOUCH_SCROLL:
          //触摸滑动判断到达顶部位置则表示滚动停止
          if (scrollPositon <= 0) {
            if (null != listener) {
              listener.onScrollStop();
            }

            return;
          }

          break;
        default:
          break;
      }

      lastScrollY = scrollPositon;
      ThreadCenter.postDelayedUITask(this, 200);
    }
  };
  private ScrollStateListener listener;

  /**
   * 构造方法
   *
   * @param view 需要处理的View
   * @param context 上下文环境
   * @param l 滚动状态监听器
   */
  public GestureProxy(@NonNull T view, Context context, ScrollStateListener l) {
    this.view = view;
    listener = l;

    ViewConfiguration conf = ViewConfiguration.get(context);
    // Both thresholds are scaled for screen density; the fling minimum is in pixels per second,
    // the same unit that computeCurrentVelocity(1000) produces below.
    touchSlop = conf.getScaledTouchSlop();
    minFlingVelocity = conf.getScaledMinimumFlingVelocity();
  }

  /**
   * TouchEvent回调
   *
   * @param event 事件
   */
  public boolean onTouch(MotionEvent event) {
    // Always returns true, so the host consumes every event it forwards here.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        scrollState = SCROLL_STATE_IDLE;
        //按下时认为没有滚动
        isDragging = false;
        ThreadCenter.removeUITask(scrollChecker);

        if (null != listener) {
          listener.onScrollStop();
        }

        //获取滑动的初始位置
        downY = event.getY();
        //建立速度追踪器
        if (null == velocityTracker) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }

        velocityTracker.addMovement(event);
        break;
      case MotionEvent.ACTION_UP:
        scrollState = SCROLL_STATE_FLING;
        //只处理有滚动的情况
        if (!isDragging) {
          ThreadCenter.removeUITask(scrollChecker);
          if (null != listener) {
            listener.onScrollStop();
          }

          break;
        }

        //记录终点位置
        velocityTracker.addMovement(event);
        // The poll posted when the drag began is still running; switching to FLING makes it stop
        // only once two polls read the same position.
        velocityTracker.computeCurrentVelocity(1000);

        //判断是否满足惯性滑动
        if (Math.abs(velocityTracker.getYVelocity()) > minFlingVelocity) {
          //记录一下当前位置
          lastScrollY = view.getScrollY();
        } else {
          ThreadCenter.removeUITask(scrollChecker);
          if (null != listener) {
            listener.onScrollStop();
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        scrollState = SCROLL_STATE_TOUCH_SCROLL;
        //超过顶部不认为是有效的滚动
        if (getScrollPosition() <= 0) {
          if (isDragging) {
            isDragging = false;
            ThreadCenter.removeUITask(scrollChecker);
            if (null != listener) {
              listener.onScrollStop();
            }
          }
          break;
        }

        //沿Y轴移动的距离超过touchSlop则认为开始有效滚动
        if (Math.abs(event.getY() - downY) > touchSlop && !isDragging) {
          isDragging = true;
          ThreadCenter.postDelayedUITask(scrollChecker, 200);
          if (null != listener) {
            listener.onScrollStart();
          }
        }

        //记录速度
        velocityTracker.addMovement(event);
        break;
      case MotionEvent.ACTION_CANCEL:
        scrollState = SCROLL_STATE_IDLE;
        isDragging = false;
        ThreadCenter.removeUITask(scrollChecker);
        if (null != listener) {
          listener.onScrollStop();
        }
        break;
      default:
        break;
    }

    return true;
  }

  /**
   * 获取当前滑动到的位置
   *
   */
  private int getScrollPosition() {
    // LiteLiveListView positions come from its computeScrollY; any other view reports getScrollY.
    if (view instanceof LiteLiveListView) {
      return ((LiteLiveListView) view).computeScrollY((LiteLiveListView) view);
    } else {
      return view.getScrollY();
    }
  }
}
