/*
 * A FrameLayout that lets one listener watch every touch event dispatched to it before its
 * children see it.
 */
package com.tencent.now.od.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 把经过它分发的每个触摸事件先报给监听者，再照常分发给子View。
 */
public class ListenTouchFrameLayout extends FrameLayout {

  private DispatchTouchEventListener dispatchTouchEventListener;

  public ListenTouchFrameLayout(Context context) {
    super(context);
  }

  public ListenTouchFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Passing null stops the reporting.
   */
  public void setDispatchTouchEventListener(DispatchTouchEventListener listener) {
    this.dispatchTouchEventListener = listener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (dispatchTouchEventListener != null) {
      // The listener only observes: it cannot consume the event, and the normal dispatch result is
      // returned unchanged.
      dispatchTouchEventListener.onDispatchTouchEvent(ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  public interface DispatchTouchEventListener {
    void onDispatchTouchEvent(MotionEvent ev);
  }
}
