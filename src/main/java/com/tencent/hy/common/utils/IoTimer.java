/*
 * Runs repeating tasks on one HandlerThread: schedule() keys a self-reposting runnable by a fresh
 * id in timers and posts it, and cancel() removes both. schedule, cancel and each tick all lock
 * this same object, so the map and nextId stay consistent across threads.
 */
package com.tencent.hy.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Timers that run on one background "io" thread. A timer runs its task first after delay, then
 * every interval, count times in all (a negative count: until cancelled).
 */
public class IoTimer {

    private static final IoTimer instance = new IoTimer();

    private final Handler handler;

    private final Map<Integer, Runnable> timers = new HashMap<>();

    private int nextId = 1;

    private IoTimer() {
        HandlerThread thread = new HandlerThread("IoTimer");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static IoTimer getInstance() {
        return instance;
    }

    public synchronized int schedule(long delayMillis, final Runnable task, final int count, final long intervalMillis) {
        final int id = nextId++;
        Runnable tick = new Runnable() {
            int left = count;

            @Override
            public void run() {
                synchronized (IoTimer.this) {
                    // A cancelled id no longer maps to this runnable, so a post that was already
                    // queued ends here without running the task.
                    if (timers.get(id) != this) {
                        return;
                    }
                    // Example with count 3: the runs leave 2 and repost, then 1 and repost, then 0
                    // and remove the id. A count of 0 or less never reaches 0, so it reposts until
                    // cancelled.
                    if (left > 0 && --left == 0) {
                        timers.remove(id);
                    } else {
                        handler.postDelayed(this, intervalMillis);
                    }
                }
                // The task runs outside the lock, after its next run is already posted.
                task.run();
            }
        };
        timers.put(id, tick);
        handler.postDelayed(tick, delayMillis);
        return id;
    }

    public synchronized void cancel(int id) {
        Runnable tick = timers.remove(id);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }
}
