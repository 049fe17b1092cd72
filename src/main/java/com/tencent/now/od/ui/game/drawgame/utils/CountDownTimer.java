/*
 * Counts down whole seconds. setTime stores the lengths, and start fixes an end time on the
 * elapsed-realtime clock and posts one delayed runnable that reports onFinish. getRemainingSeconds
 * is worked out from that end time on each call instead of by ticking. Listeners sit in a
 * copy-on-write list, so they can be added or removed while a notification loop runs over it.
 * totalSeconds is only stored and returned.
 */
package com.tencent.now.od.ui.game.drawgame.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 秒级倒计时：setTime 给总时长和剩余秒数，start 开始（已在走时再 start 则按新的剩余时间继续，回调 onResume），
 * 走完回调 onFinish。多个界面（入口和弹窗）可共用一个计时器。
 */
public class CountDownTimer {

  public interface CountDownCallback {

    void onStart();

    void onFinish();

    void onResume();
  }

  /**
   * Bound to the main looper, so finishRunnable, and with it every onFinish, runs on the UI
   * thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArrayList<CountDownCallback> callbacks = new CopyOnWriteArrayList<>();
  private int totalSeconds;
  private int remainingSeconds;
  private long endTime;
  private boolean running;

  private final Runnable finishRunnable = new Runnable() {
    @Override
    public void run() {
      running = false;
      for (CountDownCallback callback : callbacks) {
        callback.onFinish();
      }
    }
  };

  public void setTime(int totalSeconds, int remainingSeconds) {
    this.totalSeconds = totalSeconds;
    this.remainingSeconds = remainingSeconds;
  }

  public void start() {
    // Dropping any pending run first keeps a restart from firing onFinish twice.
    handler.removeCallbacks(finishRunnable);
    // Example: remainingSeconds 30 puts the end 30000 ms after now. The value comes from the last
    // setTime, not from time already counted.
    endTime = SystemClock.elapsedRealtime() + remainingSeconds * 1000L;
    boolean wasRunning = running;
    running = true;
    handler.postDelayed(finishRunnable, remainingSeconds * 1000L);
    for (CountDownCallback callback : callbacks) {
      // Whether each listener gets onResume or onStart depends on whether the timer was running
      // before this call.
      if (wasRunning) {
        callback.onResume();
      } else {
        callback.onStart();
      }
    }
  }

  /**
   * No callback is sent here, so listeners are not told that the count stopped.
   */
  public void cancel() {
    handler.removeCallbacks(finishRunnable);
    running = false;
  }

  public int getTotalSeconds() {
    return totalSeconds;
  }

  /** 剩余整秒数（不足一秒按一秒），未在走时为 0 */
  public int getRemainingSeconds() {
    if (!running) {
      return 0;
    }
    long left = endTime - SystemClock.elapsedRealtime();
    // (left + 999) / 1000 is an integer ceiling: 2500 ms gives 3, 3000 ms gives 3, and 1 ms gives
    // 1.
    return left <= 0 ? 0 : (int) ((left + 999) / 1000);
  }

  public void addCallback(CountDownCallback callback) {
    callbacks.addIfAbsent(callback);
  }

  public void removeCallback(CountDownCallback callback) {
    callbacks.remove(callback);
  }

  /**
   * After release the timer has no listeners, so a later start runs without telling anyone until
   * callbacks are added again.
   */
  public void release() {
    cancel();
    callbacks.clear();
  }
}
