/*
 * Shows a one-time tip bubble built from layout_mutebubble_tips. show() checks a cross-process
 * flag, makes the view visible and schedules hideRunnable five seconds later on the UI thread,
 * keyed to this view. Only when that runnable runs is the flag stored, so later show() calls
 * return at once. Detaching clears the keyed tasks, so a bubble removed before the delay ends has
 * not set the flag.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.nowod.R;

public class MuteBubbleTips extends FrameLayout implements ThreadCenter.HandlerKeyable
{
  /**
   * Records the tip as seen and hides it; because the flag is written here and not in show(), a
   * bubble cut short by detach will show again next time.
   */
  private Runnable hideRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      MultiProcessStorageCenter.putBoolean("MuteBubbleTips_Showed", true);
      hide();
    }
  };

  public MuteBubbleTips(Context context)
  {
    super(context);
    inflateLayout(context);
  }

  public MuteBubbleTips(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    inflateLayout(context);
  }

  public MuteBubbleTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  private void inflateLayout(Context context)
  {
    LayoutInflater.from(context).inflate(R.layout.layout_mutebubble_tips, this);
  }

  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    ThreadCenter.clear(this);
  }

  public void show()
  {
      if(MultiProcessStorageCenter.getBoolean("MuteBubbleTips_Showed", false))
      {
        LogUtil.e("MuteBubbleTips", "the tips has showed, not need show again");
        return;
      }
      setVisibility(View.VISIBLE);
      // Removing first means a second show() restarts the five-second timer rather than queueing
      // two hides.
      ThreadCenter.removeUITask(this, hideRunnable);
      ThreadCenter.postDelayedUITask(this, hideRunnable, 5000);
  }

  public void hide()
  {
    setVisibility(View.GONE);
  }
}
