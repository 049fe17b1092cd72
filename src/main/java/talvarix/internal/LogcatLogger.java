/*
 * Prints LogFacade output to Android logcat, and only while the static LogFacade.enabled flag is
 * true; the flag is read on every call. Levels are remapped rather than matched by name: info goes
 * to verbose, warn to info, error to warn, and verbose to error. debug stays at debug, and
 * logThrowable goes to error together with the throwable's stack trace.
 */
package talvarix.internal;

import android.util.Log;

import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.logger.LogPrinter;

public class LogcatLogger implements LogPrinter {

    public LogcatLogger() {
        super();
    }

    @SuppressWarnings("unused")
    @Override
    public void info(String logTag, String msg) {
        if (LogFacade.enabled) {
            Log.v(logTag, msg);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void logThrowable(String logTag, String msg, Throwable throwable) {
        if (LogFacade.enabled) {
            Log.e(logTag, msg, throwable);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void debug(String logTag, String msg) {
        if (LogFacade.enabled) {
            Log.d(logTag, msg);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void warn(String logTag, String msg) {
        if (LogFacade.enabled) {
            Log.i(logTag, msg);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void error(String logTag, String msg) {
        if (LogFacade.enabled) {
            Log.w(logTag, msg);
        }
    }

    @Override
    public void verbose(String logTag, String msg) {
        if (LogFacade.enabled) {
            Log.e(logTag, msg);
        }
    }
}
