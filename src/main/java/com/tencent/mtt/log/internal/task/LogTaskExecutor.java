/*
 * Runs log SDK background tasks on one thread pool, built on first use and held by the enum's
 * single instance. Plain Runnables enter through execute, which wraps them in a RunnableTask and
 * hands them to submit. Any failure to queue a task becomes a ClientException, which execute only
 * logs.
 */
package com.tencent.mtt.log.internal.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.nowthreadpoll.NowThreadPoolExecutor;
import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import talvarix.internal.NamedThreadFactory;
import talvarix.internal.RunnableTask;

public enum LogTaskExecutor implements LogInterfaces.IPluginTaskExecutor {
    INSTANCE;

    private NowThreadPoolExecutor executor = null;

    /**
     * The pool has one core thread, at most two threads, a 120-second idle keep-alive and a queue
     * bounded at 100 tasks. If construction throws, executor stays null and the next submit tries
     * again.
     */
    private synchronized void ensureExecutor() {
        if (this.executor == null) {
            try {
                this.executor = new NowThreadPoolExecutor(1, 2, 120, TimeUnit.SECONDS, new ArrayBlockingQueue(100), new NamedThreadFactory("LogbgTask"));
            } catch (Exception e) {
                ThrowableExtension.a(e);
            }
        }
    }

    public synchronized void submit(TaskBase task) throws ClientException {
        if (task != null) {
            if (this.executor == null) {
                ensureExecutor();
            }
            try {
                // If the pool still could not be built, the task is dropped without an error.
                if (this.executor != null) {
                    this.executor.execute(task);
                }
            } catch (Throwable e) {
                throw new ClientException(8009, e.getMessage());
            }
        }
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable != null) {
            try {
                submit(new RunnableTask(INSTANCE, null, runnable));
            } catch (ClientException e) {
                LogFacade.logError("LOGSDK_TaskExecutor", e);
            }
        }
    }
}
