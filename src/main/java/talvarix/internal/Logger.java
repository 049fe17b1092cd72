/*
 * Acts as a static logging front end: every message goes to the current listener, and to logcat
 * only while the debug flag is set. Both fields are volatile, so setters called on any thread
 * affect later calls.
 */
package talvarix.internal;

import android.util.Log;

/**
 * The SDK's log: to logcat while debug is on, and always to the listener set by the host.
 */
public final class Logger {
    private static volatile boolean debugEnabled;
    private static volatile LogListener logListener;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    public static void logThrowable(String tag, Throwable th) {
        log(Log.ERROR, tag, Log.getStackTraceString(th));
    }

    public static void logFailure() {
        // The stack trace of a fresh Throwable records where logFailure was called from.
        log(Log.ERROR, "KcInner", Log.getStackTraceString(new Throwable()));
    }

    private static void log(int level, String tag, String message) {
        if (debugEnabled) {
            // String.valueOf turns a null message into the text "null" for logcat, while the
            // listener gets the message as passed.
            Log.println(level, tag, String.valueOf(message));
        }
        // Read once into a local so a concurrent setLogListener(null) cannot clear it between the
        // check and the call.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(level, tag, message);
        }
    }
}
