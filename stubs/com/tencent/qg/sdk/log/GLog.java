// Stand-in for the QG game engine SDK's log (com.tencent.qg.sdk.log, outside code): to logcat. The message is a
// format for the arguments when there are any; a Throwable last argument is logged with its stack.
package com.tencent.qg.sdk.log;

import android.util.Log;

import java.util.IllegalFormatException;

public class GLog {
	private static String text(String format, Object... args) {
		if (format == null || args == null || args.length == 0) {
			return String.valueOf(format);
		}
		try {
			return String.format(format, args);
		} catch (IllegalFormatException e) {
			StringBuilder sb = new StringBuilder(format);
			for (Object arg : args) {
				sb.append(' ').append(arg);
			}
			return sb.toString();
		}
	}

	private static Throwable throwable(Object... args) {
		if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
			return (Throwable) args[args.length - 1];
		}
		return null;
	}

	public static void d(String tag, String format, Object... args) {
		Log.d(tag, text(format, args), throwable(args));
	}

	public static void i(String tag, String format, Object... args) {
		Log.i(tag, text(format, args), throwable(args));
	}

	public static void w(String tag, String format, Object... args) {
		Log.w(tag, text(format, args), throwable(args));
	}

	public static void e(String tag, String format, Object... args) {
		Log.e(tag, text(format, args), throwable(args));
	}
}
