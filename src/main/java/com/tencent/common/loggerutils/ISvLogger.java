/*
 * Contract for a pluggable log sink. SvLogger forwards each level, throwable and send call here
 * once a sink is set, and passes format arguments unformatted.
 */
package com.tencent.common.loggerutils;

public interface ISvLogger {

    int debug(String tag, String msg, Object... args);

    int info(String tag, String msg, Object... args);

    int warn(String tag, String msg, Object... args);

    int error(String tag, String msg, Object... args);

    int logThrowable(Throwable e);

    int logThrowableWithTag(String tag, Throwable e);

    int logSend(String msg);

    boolean isEnabled();

}
