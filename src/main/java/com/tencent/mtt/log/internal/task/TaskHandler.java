/*
 * Gives callers a Handler whose messages and runnables reach one shared callback on a low-priority
 * background thread, started on first use. The handler is created on the first send. If that
 * fails, getHandler falls back to a main-looper Handler bound to the same callback, so the work
 * still runs, but on the main thread.
 */
package com.tencent.mtt.log.internal.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.mtt.log.internal.error.ServerException;
import com.tencent.mtt.log.internal.logger.LogFacade;

public class TaskHandler {
    private final Handler.Callback callback;
    private volatile Handler handler;
    private volatile HandlerThread handlerThread;
    private final Handler mainHandler;
    private final String name;

    public TaskHandler(String str, Handler.Callback callback) {
        this.name = str;
        this.callback = callback;
        this.mainHandler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Synchronized, and it rechecks the volatile field, so concurrent first calls from getHandler
     * create only one thread and one handler. getLooper waits for the started thread's looper and
     * yields null if the thread is not alive, which leads to the 7002 exception.
     */
    private synchronized void initHandler() throws ServerException {
        if (this.handler == null) {
            if (this.handlerThread == null) {
                this.handlerThread = new HandlerThread(this.name, 19);
                this.handlerThread.setPriority(1);
                this.handlerThread.start();
            }
            Looper looper = this.handlerThread.getLooper();
            if (looper != null) {
                this.handler = new Handler(looper, this.callback);
                LogFacade.debug("LOGSDK_TaskHandler", "init, create new Handler: " + this.name);
            }
        }
        if (this.handler == null) {
            throw new ServerException(7002, "INIT_ERROR_CREATE_HANDLER_FAILED");
        }
    }

    Handler getHandler() {
        if (this.handler == null) {
            try {
                initHandler();
            } catch (ServerException e) {
                return this.mainHandler;
            }
        }
        return this.handler;
    }

    public void sendEmpty(int types) {
        Handler handler = getHandler();
        handler.sendMessage(handler.obtainMessage(types, null));
    }

    public void sendMessage(int types, Object obj) {
        Handler handler = getHandler();
        handler.sendMessage(handler.obtainMessage(types, obj));
    }

    public void postDelayed2(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }
}
