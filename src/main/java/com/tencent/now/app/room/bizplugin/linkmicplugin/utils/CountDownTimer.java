/*
 * Runs a countdown on a Handler bound to the looper of the thread that creates the timer. It calls
 * the listener's onTick with the time left and onFinish once the end is reached. start fixes an
 * absolute end time on the elapsed-realtime clock and posts the first tick. Each tick recomputes
 * the remaining time from that clock and schedules the next one, so delivery delays do not add up.
 * Set the total time, interval and listener before start; stop cancels pending ticks.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountDownTimer
{
  private TimeListener listener;
  /**
   * The default of -1 still lets start run if an interval is set; the end time is then already
   * past, so the first tick calls onFinish.
   */
  private long totalTime = -1L;
  private long intervalTime = 0L;
  private long endTime = 0L;
  private long remainingTime;
  private boolean paused = false;
  private boolean stopped = false;

  // message 1 runs the next tick, message 2 pauses the timer
  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case 1:
        if (!CountDownTimer.this.paused) {
          CountDownTimer.this.tick();
        }
        break;
      case 2:
        CountDownTimer.this.paused = true;
        break;
      default:
        break;
      }
    }
  };

  public boolean isStopped()
  {
    return this.stopped;
  }

  public void setIntervalTime(long intervalTime)
  {
    this.intervalTime = intervalTime;
  }

  public void setTimeListener(TimeListener listener)
  {
    this.listener = listener;
  }

  public void setTotalTime(long totalTime)
  {
    this.totalTime = totalTime;
  }

  public void start()
  {
    if ((this.totalTime <= 0L) && (this.intervalTime <= 0L)) {
      throw new RuntimeException("you must set the totalTime > 0 or intervalTime >0");
    }
    this.endTime = (SystemClock.elapsedRealtime() + this.totalTime);
    if (this.handler != null) {
      this.handler.sendEmptyMessage(1);
    }
    this.stopped = false;
  }

  public void stop()
  {
    if (this.handler != null)
    {
      this.handler.removeMessages(1);
      // The handler is dropped rather than reused, so this instance produces no further ticks even
      // if start is called again.
      this.handler = null;
    }
    this.stopped = true;
  }

  private void tick()
  {
    this.remainingTime = this.endTime - SystemClock.elapsedRealtime();
    if (this.remainingTime <= 0L)
    {
      if (this.listener != null)
      {
        this.listener.onFinish();
        stop();
      }
    }
    else if (this.remainingTime < this.intervalTime)
    {
      // Less than one interval is left, so the next tick lands exactly at the end time: 400 ms
      // left with a 1000 ms interval schedules it 400 ms out.
      if (this.handler != null) {
        this.handler.sendEmptyMessageDelayed(1, this.remainingTime);
      }
      if (this.listener != null) {
        this.listener.onTick(this.remainingTime);
      }
    }
    else
    {
      long tickStart = SystemClock.elapsedRealtime();
      if (this.listener != null) {
        this.listener.onTick(this.remainingTime);
      }
      // skip the intervals that the callback has already used up
      long delay;
      if (this.intervalTime > 0L) {
        // Example: with a 1000 ms interval and a callback that takes 2500 ms, the delay starts at
        // -1500, rises to -500 and then to 500, which keeps ticks on the interval grid.
        for (delay = tickStart + this.intervalTime - SystemClock.elapsedRealtime(); delay < 0L; delay += this.intervalTime) {}
      } else {
        // with no interval set, the next tick is the one at the end time
        delay = this.endTime - SystemClock.elapsedRealtime();
      }
      if (this.handler != null) {
        this.handler.sendEmptyMessageDelayed(1, delay);
      }
    }
  }

  public static abstract interface TimeListener
  {
    public abstract void onFinish();

    public abstract void onTick(long remainingTime);
  }
}
