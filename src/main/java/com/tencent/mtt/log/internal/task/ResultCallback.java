/*
 * Receives a finished task, its numeric status and a result string.
 */
package com.tencent.mtt.log.internal.task;

public interface ResultCallback {
    void onResult(TaskBase taskBase, int status, String result);
}
