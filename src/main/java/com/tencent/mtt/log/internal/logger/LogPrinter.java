/*
 * Output backend that LogFacade forwards every level and throwable call to, one method per log
 * level.
 */
package com.tencent.mtt.log.internal.logger;

public interface LogPrinter {
    void info(String tag, String msg);

    void logThrowable(String tag, String msg, Throwable tr);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void verbose(String tag, String msg);
}
