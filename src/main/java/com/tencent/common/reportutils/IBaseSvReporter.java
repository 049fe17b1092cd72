/*
 * Sink that SvReportInfo.send hands finished reports to, plus a channel for throwables.
 */
package com.tencent.common.reportutils;

public interface IBaseSvReporter
{
    boolean report(SvReportInfo r);
    void reportThrowable(Throwable t);
}
