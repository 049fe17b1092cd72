/*
 * Routes each line to the IAVLogger set through setLogger, or to android.util.Log while none is
 * set. isDebug is true when no logger is set; otherwise it is whatever that logger reports.
 */
package com.tencent.mediasdk.common;

import android.util.Log;

import com.tencent.mediasdk.nowsdk.tools.IAVLogger;

/**
 * The media code's log: through the logger the app sets, else to the Android log.
 */
public class Logger {
	private static IAVLogger logger;

	public static void setLogger(IAVLogger avLogger) {
		logger = avLogger;
	}

	public static boolean isDebug() {
		return logger == null || logger.isLogEnabled();
	}

	public static void i(String tag, String msg) {
		if (logger != null) {
			logger.info(tag, msg);
		} else {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (logger != null) {
			logger.error(tag, msg);
		} else {
			Log.e(tag, msg);
		}
	}

	public static void printStackTrace(Throwable tr) {
		if (logger != null) {
			logger.logException(tr);
		} else {
			Log.e("Logger", "exception", tr);
		}
	}
}
