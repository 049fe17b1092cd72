/*
 * Base for tasks whose work may fail with a ClientException: run calls doWork and records state 2
 * on success. On failure it records state 3 and passes the error description to the callback;
 * success calls no callback.
 */
package com.tencent.mtt.log.internal.task;

import com.tencent.mtt.log.internal.error.ClientException;

public abstract class ReportingTask extends TaskBase {
    public final ResultCallback callback;

    public abstract void doWork() throws ClientException;

    public ReportingTask(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        try {
            doWork();
            this.state = 2;
        } catch (ClientException e) {
            this.state = 3;
            notifyCallback(this.callback, this, this.state, e.describe());
        }
    }
}
