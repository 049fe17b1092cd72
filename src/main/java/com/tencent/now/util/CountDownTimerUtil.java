package com.tencent.now.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Callbacks run on the Looper of the thread that builds the instance, because the handler is
 * created without an explicit Looper. That thread must have a Looper.
 */
public abstract class CountDownTimerUtil
{

    /**
     * Total countdown duration in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;
    private long finishTime;
    private boolean cancelled = false;
    private boolean tickEnabled = false;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval)
    {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setTickEnabled(boolean enabled)
    {
        tickEnabled = enabled;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel()
    {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    private static final int MSG = 1;

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerUtil start()
    {
        // Clearing the flag lets a cancelled timer be started again.
        cancelled = false;
        if (millisInFuture <= 0) {
            // A non-positive duration finishes at once on the caller's thread, with no onTick.
            onFinish();
        } else {
            // elapsedRealtime keeps the deadline unaffected by wall-clock changes.
            finishTime = SystemClock.elapsedRealtime() + millisInFuture;

            Message msg = handler.obtainMessage(MSG);
            handler.sendMessage(msg);
        }
        return this;
    }

    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            synchronized (CountDownTimerUtil.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // less than one interval left: tick only if enabled, then delay until done
                    if (tickEnabled) {
                        onTick(millisLeft);
                    }
                    // Waiting exactly millisLeft lands the next message at the deadline, which
                    // then calls onFinish.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0)
                        delay += countDownInterval;

                    // Example: with an interval of 1000 and an onTick taking 2500, delay starts at
                    // -1500 and is raised to 500, so missed ticks are skipped. The loop ends only
                    // for a positive interval.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
