/*
 * Pager that advances one page every 3 seconds through ThreadCenter UI tasks keyed by this view.
 * postAutoScroll schedules the task, which moves one page forward with animation and reschedules
 * itself. A touch down pauses it, and up, outside or cancel restart it. Detaching from the window
 * removes the task and clears everything posted under this key.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.BaseViewPager;

public class CycleViewPager extends BaseViewPager implements ThreadCenter.HandlerKeyable
{
  public CycleViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void postAutoScroll(long delay)
  {
    ThreadCenter.postDelayedUITask(this, autoScrollTask, delay);
  }

  public void cancelAutoScroll()
  {
    ThreadCenter.removeUITask(this, autoScrollTask);
  }

  private Runnable autoScrollTask = new Runnable()
  {
    @Override
    public void run()
    {
      // getCurrentItem is read at run time, so a manual swipe before the tick is taken into
      // account.
      int item = getCurrentItem();
      CycleViewPager.this.setCurrentItem(item + 1);
      postAutoScroll(3000);
    }
  };

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    switch(ev.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        cancelAutoScroll();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_CANCEL:
        postAutoScroll(3000);
        break;
      default:
        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onDetachedFromWindow()
  {
    cancelAutoScroll();
    // Also drops any other tasks posted with this view as the key.
    ThreadCenter.clear(this);
    super.onDetachedFromWindow();
  }
}
