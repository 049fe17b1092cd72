/*
 * Static logging front that sends each call to an installed ISvLogger. When none is set, it
 * formats the message itself and falls back to Android's Log at the matching level. In that
 * fallback, throwables are turned into stack-trace strings and logged as errors. logSend alone has
 * no fallback and returns -1.
 */
package com.tencent.common.loggerutils;

import com.tencent.shortvideo.utils.Utils;

public class SvLogger {
    /**
     * Shared by all calls; null selects the Android Log fallback.
     */
    private static ISvLogger logger = null;

    public static void setLogger(ISvLogger logger0) {
        logger = logger0;
    }

    public static int logSend(String s) {
        // The SvSend| prefix is added here, so the sink receives the message already tagged.
        return (logger != null) ? logger.logSend("SvSend|" + s) : -1;
    }

    public static int debug(String tag, String msg, Object... args) {
        return (logger != null) ? logger.debug(tag, msg, args) : android.util.Log.d(tag, format(msg, args));
    }

    public static int info(String tag, String msg, Object... args) {
        return (logger != null) ? logger.info(tag, msg, args) : android.util.Log.i(tag, format(msg, args));
    }

    public static int warn(String tag, String msg, Object... args) {
        return (logger != null) ? logger.warn(tag, msg, args) : android.util.Log.w(tag, format(msg, args));
    }

    public static int error(String tag, String msg, Object... args) {
        return (logger != null) ? logger.error(tag, msg, args) : android.util.Log.e(tag, format(msg, args));
    }


    public static int logThrowable(Throwable e) {
        // The fallback goes through error(), so the stack trace is logged at error level under the
        // fixed tag SvLogger.
        return (logger != null) ? logger.logThrowable(e) :SvLogger.error("SvLogger", Utils.getStackTraceAsString(e));
    }

    public static int logThrowableWithTag(String tag, Throwable e) {
        return (logger != null) ? logger.logThrowableWithTag(tag, e) :SvLogger.error(tag, Utils.getStackTraceAsString(e));
    }



    public static boolean isEnabled() {
        // With no sink installed, logging counts as enabled.
        return logger != null ? logger.isEnabled() : true;
    }

    /** Logs the formatted message under tag, as info. */
    public static int format(String tag, String msg, Object... args) {
        return info(tag, msg, args);
    }

    /**
     * Without args the message is returned untouched, so a literal % in it causes no error. With
     * args, a bad format string or mismatched args produce an empty string instead of throwing;
     * for example format("%d", "x") gives "".
     */
    private static String format(String msg, Object... args) {
        String s = msg;
        if (args != null && args.length != 0) {
            try {
                s = String.format(msg, args);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                s = "";
            }
        }

        return s;
    }

    public static class IntervalProfileFpsLogTimer extends IntervalFpsLogTimer
    {

    }

    public static class IntervalFpsLogTimer extends IntervalLogTimer
    {

    }

    public static class IntervalLogTimer {

    }

    /**
     * Plain holder of timing counters; the constructor only zeroes them.
     */
    public static class IntervalBenchUtil
    {
        public long totalElapsed;
        private long startTime;
        public int frameCount;
        public long lastTime = 0;

        public IntervalBenchUtil()
        {
            totalElapsed = 0;
            startTime = 0;
            frameCount = 0;
        }
    }

}
