/*
 * Routes log calls through one static ILog chosen by configure, gated by a global on/off switch.
 * Every method runs checkState first and forwards only when it returns 0, so a result is either
 * the delegate's own return value or a negative status: -1 when logging is disabled, -2 when no
 * logger is set. Until configure supplies a non-null logger, every call does nothing and returns
 * -2.
 */
package com.tencent.avflow.logutils;

public class LogWrapper {

    /**
     * Starts as true, so the switch alone never blocks output; a logger is still required.
     */
    private static boolean enabled = true;
    private static ILog logger;

    /**
     * 设置日志开关和实现类。
     */
    public static boolean configure(boolean isEnabled, ILog newLogger) {
        enabled = isEnabled;
        // Passing null here makes every later call return -2 instead of throwing.
        logger = newLogger;

        // Always returns true, so callers learn nothing from the result.
        return true;
    }

    /**
     * The disabled check comes first, so a disabled wrapper returns -1 even when no logger is set.
     */
    private static int checkState() {
        if (!enabled) {
            return -1;
        }

        if (logger == null) {
            return -2;
        }

        return 0;
    }


    public static int debug(String TAG, String msg) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.debug(TAG, msg);
        }
        return rt;
    }

    public static int info(String TAG, String msg) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.info(TAG, msg);
        }
        return rt;
    }

    public static int infoArgs(String TAG, Object... msgAndName2Value) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.infoArgs(TAG, msgAndName2Value);
        }
        return rt;
    }

    public static int warn(String TAG, String msg) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.warn(TAG, msg);
        }

        return rt;
    }

    public static int warnArgs(String TAG, Object... msgAndName2Value) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.warnArgs(TAG, msgAndName2Value);
        }

        return rt;
    }

    public static int error(String TAG, String msg) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.error(TAG, msg);
        }

        return rt;
    }

    public static int errorArgs(String TAG, Object... msgAndName2Value) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.errorArgs(TAG, msgAndName2Value);
        }

        return rt;
    }

    public static int errorWithThrowable(String TAG, String msg, Throwable throwable) {
        int rt = checkState();
        if (rt == 0) {
            rt = logger.errorWithThrowable(TAG, msg, throwable);
        }

        return rt;
    }
}
