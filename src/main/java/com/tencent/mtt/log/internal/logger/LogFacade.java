/*
 * Static entry point that forwards tagged log calls at each level to one shared LogPrinter, by
 * default a LogcatLogger.
 */
package com.tencent.mtt.log.internal.logger;

import com.tencent.mtt.log.util.Preconditions;

import talvarix.internal.LogcatLogger;

public final class LogFacade {
    /**
     * Volatile so that a change made through setEnabled is seen by other threads.
     */
    public static volatile boolean enabled = false;

    /**
     * Volatile shared backend; each method below reads it on every call.
     */
    private static volatile LogPrinter printer = new LogcatLogger();

    public static void info(String tag, String msg) {
        printer.info(Preconditions.checkNotNull(tag), Preconditions.checkNotNull(msg));
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        // Unlike the other methods, only the tag goes through checkNotNull here; msg is passed on
        // as given.
        printer.logThrowable(Preconditions.checkNotNull(tag), msg, tr);
    }

    public static void logError(String tag, Throwable tr) {
        // Uses the fixed message "error: " so callers only supply the throwable.
        printer.logThrowable(Preconditions.checkNotNull(tag), "error: ", tr);
    }

    public static void setEnabled(boolean enabled) {
        LogFacade.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        printer.debug(Preconditions.checkNotNull(tag), Preconditions.checkNotNull(msg));
    }

    public static void warn(String tag, String msg) {
        printer.warn(Preconditions.checkNotNull(tag), Preconditions.checkNotNull(msg));
    }

    public static void error(String tag, String msg) {
        printer.error(Preconditions.checkNotNull(tag), Preconditions.checkNotNull(msg));
    }

    public static void verbose(String tag, String msg) {
        printer.verbose(Preconditions.checkNotNull(tag), Preconditions.checkNotNull(msg));
    }
}
