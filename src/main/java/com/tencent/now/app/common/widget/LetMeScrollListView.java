/*
 * Keeps the touch gesture for a ListView that has content to scroll, and lets move events go when
 * it has none.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;

public class LetMeScrollListView extends ListView {

  private boolean canScroll;

  public LetMeScrollListView(Context context) {
    super(context);
  }

  public LetMeScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LetMeScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

    @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    int actionCode = action & MotionEvent.ACTION_MASK;
    // On each down the list checks whether it can scroll in either direction; if so, its parent is
    // told not to intercept the rest of the gesture, and the result holds until the next down.
    if (actionCode == MotionEvent.ACTION_DOWN) {
      canScroll = canScrollVertically(1) || canScrollVertically(-1);
      if (canScroll) {
        ViewParent parent = getParent();
        if (parent != null) {
          parent.requestDisallowInterceptTouchEvent(true);
        }
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When the list cannot scroll, moves are left unconsumed; every other action still reaches
    // ListView.
    if (!canScroll && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
      return false;
    }

    return super.onTouchEvent(event);
  }
}
