/*
 * Base for runnable tasks: holds a volatile state starting at 1 and a result helper that does
 * nothing when the callback is null.
 */
package com.tencent.mtt.log.internal.task;

public abstract class TaskBase implements Runnable {
    static final byte INITED = 1;
    public volatile byte state = INITED;

    public static void notifyCallback(ResultCallback callback, TaskBase task, int result, String msg) {
        if (callback != null) {
            callback.onResult(task, result, msg);
        }
    }
}
