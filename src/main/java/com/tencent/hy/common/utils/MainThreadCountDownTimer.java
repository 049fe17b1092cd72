/*
 * Runs a countdown in whole seconds and hands each tick to subclasses as a rounded-up second count
 * through onSecondsTick. When two intervals remain, it also posts one extra tick on the main
 * looper one interval later.
 */
package com.tencent.hy.common.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

/**
 * 以秒为单位的倒计时，按秒数回调
 *
 */
public abstract class MainThreadCountDownTimer extends CountDownTimer {

  private final long tickIntervalSeconds;
  private Handler handler;

  public MainThreadCountDownTimer(long secondsInFuture, long intervalSeconds) {
    // Both arguments are in seconds and are scaled to milliseconds for CountDownTimer.
    super(secondsInFuture * 1000, intervalSeconds * 1000);
    handler = new Handler(Looper.getMainLooper());
    tickIntervalSeconds = intervalSeconds;
  }


  @Override
  public void onTick(final long millisUntilFinished) {
    // Rounds up, so 1,400 ms left reports 2 seconds and 0 ms reports 0.
    int seconds = (int) Math.ceil(millisUntilFinished * 1.0F / 1000);
    // With interval 1, a tick at 2 seconds left posts onTick(1000) one second later. That call
    // reports 1 second, and since 1 is not 2 it posts nothing more.
    if (seconds == (tickIntervalSeconds * 2)) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          onTick(tickIntervalSeconds * 1000);
        }
      }, tickIntervalSeconds * 1000);
    }

    onSecondsTick(seconds);
  }

  protected abstract void onSecondsTick(long seconds);
}
