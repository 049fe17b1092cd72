package com.tencent.component.core.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts tasks to the UI thread, to named worker threads and to a background pool. A UI task posted
 * with a HandlerKeyable is kept under that key, so clear(key) cancels every pending task of it.
 */
public class ThreadCenter {

    /**
     * An owner of posted tasks: clear(owner) cancels all of them.
     */
    public interface HandlerKeyable {
    }

    private static Handler uiHandler;

    private static final Map<String, Handler> threadHandlers = new HashMap<>();

    private static final ExecutorService backgroundPool = Executors.newCachedThreadPool();

    private static synchronized Handler getUIHandler() {
        if (uiHandler == null || uiHandler.getLooper() != Looper.getMainLooper()) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    private static synchronized Handler getThreadHandler(String threadName) {
        Handler handler = threadHandlers.get(threadName);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper());
            threadHandlers.put(threadName, handler);
        }
        return handler;
    }

    public static void postUITask(Runnable task) {
        postDelayedUITask(null, task, 0);
    }

    public static void postUITask(HandlerKeyable key, Runnable task) {
        postDelayedUITask(key, task, 0);
    }

    public static void postDelayedUITask(Runnable task, long delayMillis) {
        postDelayedUITask(null, task, delayMillis);
    }

    public static void postDelayedUITask(HandlerKeyable key, Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        getUIHandler().postAtTime(task, key, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public static void removeUITask(Runnable task) {
        removeUITask(null, task);
    }

    /**
     * Removes every UI task posted under key.
     */
    public static void removeUITask(HandlerKeyable key) {
        clear(key);
    }

    /**
     * A null key removes the task whatever key it was posted under.
     */
    public static void removeUITask(HandlerKeyable key, Runnable task) {
        if (task == null) {
            return;
        }
        getUIHandler().removeCallbacks(task, key);
    }

    public static void postTask(Runnable task, boolean background) {
        postTask(null, task, background);
    }

    /**
     * background true runs the task on the background pool, else on the UI thread under key.
     */
    public static void postTask(HandlerKeyable key, Runnable task, boolean background) {
        if (background) {
            postBackgroundTask(task);
        } else {
            postUITask(key, task);
        }
    }

    public static void postTask(Runnable task, String threadName) {
        postDelayedTask(task, 0, threadName);
    }

    public static void postDelayedTask(Runnable task, long delayMillis, String threadName) {
        if (task == null) {
            return;
        }
        getThreadHandler(threadName).postDelayed(task, Math.max(0, delayMillis));
    }

    public static void removeTask(Runnable task, String threadName) {
        if (task == null) {
            return;
        }
        getThreadHandler(threadName).removeCallbacks(task);
    }

    public static void postBackgroundTask(Runnable task) {
        if (task == null) {
            return;
        }
        backgroundPool.execute(task);
    }

    public static void postBackgroundTask(final Runnable task, long delayMillis) {
        if (delayMillis <= 0) {
            postBackgroundTask(task);
            return;
        }
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postBackgroundTask(task);
            }
        }, delayMillis);
    }

    /**
     * Cancels every pending UI task posted under key.
     */
    public static void clear(HandlerKeyable key) {
        if (key == null) {
            return;
        }
        getUIHandler().removeCallbacksAndMessages(key);
    }
}
