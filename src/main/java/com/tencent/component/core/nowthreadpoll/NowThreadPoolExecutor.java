/*
 * A ThreadPoolExecutor subtype that overrides no hook, so both constructors only forward their
 * arguments and the pool behaves exactly like the standard one.
 */
package com.tencent.component.core.nowthreadpoll;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's thread pool type: a plain ThreadPoolExecutor.
 */
public class NowThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Workers come from the default thread factory; if workQueue is unbounded, the pool never
     * grows past corePoolSize, whatever maximumPoolSize says.
     */
    public NowThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * Same, but each worker thread is made by threadFactory, which can set its name, priority or
     * daemon flag.
     */
    public NowThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
