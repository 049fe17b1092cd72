package com.tencent.mobileqq.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared threads: the UI handler, a file thread for disk work, and a pool for work
 * that should start at once.
 */
public class ThreadManager {
    private static Handler uiHandler;
    private static Handler fileHandler;
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized Handler getFileThreadHandler() {
        if (fileHandler == null) {
            HandlerThread thread = new HandlerThread("QQ_FILE_RW");
            thread.start();
            fileHandler = new Handler(thread.getLooper());
        }
        return fileHandler;
    }

    /**
     * Runs job on a pool thread now (callback and canAutoRetrieve are the platform's job options and
     * not used here).
     */
    public static void postImmediately(Runnable job, Object callback, boolean canAutoRetrieve) {
        POOL.execute(job);
    }
}
