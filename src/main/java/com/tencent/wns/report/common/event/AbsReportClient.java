/*
 * Base for report uploaders: a subclass sends an encoded body in send and reports the outcome
 * through IReportUploadCallback as a success flag plus an argument.
 */
package com.tencent.wns.report.common.event;

public abstract class AbsReportClient {
    protected Object userData;
    protected IReportUploadCallback uploadCallback;

    public interface IReportUploadCallback {
        void onUploadResult(boolean success, Object arg);

    }

    public abstract boolean send(final byte[] body, final int results, final boolean async, final boolean retry, final Object statString, final IReportUploadCallback callback, final int totalEventCount);

}
