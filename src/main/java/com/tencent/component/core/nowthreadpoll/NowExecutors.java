package com.tencent.component.core.nowthreadpoll;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared worker pools.
 */
public class NowExecutors {

    private static ExecutorService executor;
    private static ExecutorService defaultExecutor;

    /**
     * Shared pool for short background jobs; idle threads end after 60 s.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Shared pool of at most four threads for the business logic.
     */
    public static synchronized ExecutorService getDefaultExecutor() {
        if (defaultExecutor == null) {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            pool.allowCoreThreadTimeOut(true);
            defaultExecutor = pool;
        }
        return defaultExecutor;
    }

    /**
     * A new pool of the caller's own with at most nThreads threads.
     */
    public static ExecutorService newThreadPool(int nThreads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(nThreads, nThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
