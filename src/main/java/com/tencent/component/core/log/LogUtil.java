/*
 * Front end for logging. For v, i, w and e, and for d when the enabled flag from init is set, the
 * message is formatted and then sent one of two ways. When DeviceUtils.isPermissionNeeded() is
 * true it goes only to android Log at error level. Otherwise it goes to WnsClientLog and to
 * LogMgr, which receives the raw format and args and formats them again with its own tags. wtf and
 * the Throwable overloads other than logError bypass both checks and write straight to android
 * Log. Loading the class starts two handler threads.
 */
package com.tencent.component.core.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.component.utils.DeviceUtils;
import com.tencent.wns.client.WnsClientLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class LogUtil
{
	private static Context context;
	private static String processName;
	private static boolean enabled = false;

	/**
	 * Letters for the level numbers used by printLog, 0 through 5.
	 */
	private static final Map<Integer, String> levelNames = new ConcurrentHashMap<Integer, String>();
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	private static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy_MM_dd_HH");

	private static List<String> pendingLogs = Collections.synchronizedList(new ArrayList<String>());

	private final static HandlerThread subThread = new HandlerThread("LOG_SUB_THREAD");
	private final static HandlerThread fileThread = new HandlerThread("LOG_FILE_THREAD");
	private static Handler subHandler;
	private static Handler fileHandler;

	/**
	 * Runs once at class load. Each thread is started before its handler is built, because
	 * HandlerThread.getLooper returns null for a thread that has not started.
	 */
	static
	{
		synchronized (LogUtil.class)
		{
			timeFormat.setTimeZone(TimeZone.getDefault());
			hourFormat.setTimeZone(TimeZone.getDefault());

			levelNames.put(0, "V");
			levelNames.put(1, "D");
			levelNames.put(2, "I");
			levelNames.put(3, "W");
			levelNames.put(4, "E");
			levelNames.put(5, "WTF");

			subThread.start();
			fileThread.start();
			
			subHandler = new Handler(subThread.getLooper());
			fileHandler = new Handler(fileThread.getLooper());

		}
	}

	private static String prefix = "[now]";
	
	public static void init(Context context, String processName, boolean enabled)
	{
		LogUtil.context = context;
		LogUtil.processName = processName;
		LogUtil.enabled = enabled;

		// Replaces the default prefix with the process id in brackets, for example "[1234]".
		prefix = "[" + android.os.Process.myPid() + "]";
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}

	public static final int v(String module, String format, Object... args)
	{
		if (DeviceUtils.isPermissionNeeded())
		{
			Log.e(module, formatMessage(format, args));
		}
		else
		{
			WnsClientLog.a(module, formatMessage(format, args));

			LogMgr.v(module, format, args);
		}
		return 0;
	}

	public static final int d(String module, String format, Object... args)
	{
		// Debug output is the only level here gated by the enabled flag; v, i, w and e log
		// regardless of it.
		if (enabled)
		{
			if (DeviceUtils.isPermissionNeeded())
			{
				Log.e(module, formatMessage(format, args));
			}
			else
			{
				WnsClientLog.b(module, formatMessage(format, args));

				LogMgr.d(module, format, args);
			}
		}
		return 0;
	}

	public static final int i(String module, String format, Object... args)
	{
		if (DeviceUtils.isPermissionNeeded())
		{
			Log.e(module, formatMessage(format, args));
		}
		else
		{
			WnsClientLog.c(module, formatMessage(format, args));

			LogMgr.i(module, format, args);
		}

		return 0;
	}

	public static final int w(String module, String format, Object... args)
	{
		if (DeviceUtils.isPermissionNeeded())
		{
			Log.e(module, formatMessage(format, args));
		}
		else
		{
			WnsClientLog.d(module, formatMessage(format, args));

			LogMgr.w(module, format, args);
		}

		return 0;
	}

	public static final int e(String module, String format, Object... args)
	{
		if (DeviceUtils.isPermissionNeeded())
		{
			Log.e(module, formatMessage(format, args));
		}
		else
		{
			WnsClientLog.e(module, formatMessage(format, args));

			LogMgr.e(module, format, args);
		}

		return 0;
	}

	public static final int eIf(boolean expr, String module, String format, Object... args)
	{
		// Logs at error level only when expr is true; otherwise it does nothing and returns 0.
		if (expr)
		{
			if (DeviceUtils.isPermissionNeeded())
			{
				Log.e(module, formatMessage(format, args));
			}
			else
			{
				WnsClientLog.e(module, formatMessage(format, args));

				LogMgr.e(module, format, args);
			}
		}

		return 0;
	}
	
	public static final int wtf(String module, String format, Object... args)
	{
		// Always writes through android Log.wtf, ignoring both the permission check and the
		// enabled flag.
		return printLog(module, formatMessage(format, args), 5);
	}

	/** Logs a caught exception with its message. */
	public static final int e(String module, Throwable tr, String message)
	{
		return printLogWithThrowable(module, message, tr, 4);
	}

	/** Logs an exception caught where no message is given. */
	public static final int e(Throwable tr)
	{
		return logException(tr);
	}

	public static final int logException(Throwable tr)
	{
		// Uses level 5, so e(Throwable) and both logException forms reach android Log.wtf, under
		// the tag "exception" or the tag plus " exception".
		return printLogWithThrowable("exception", "", tr, 5);
	}

	public static final int logException(String tag, Throwable tr)
	{
		return printLogWithThrowable(tag + " exception", "", tr, 5);
	}

	public static final int logError(String tag, Throwable tr, String prefix)
	{
		// With the permission check true, the prefix is dropped and the throwable goes to android
		// Log.wtf through logException.
		if (DeviceUtils.isPermissionNeeded())
		{
			logException(tag, tr);
		}
		else
		{
			WnsClientLog.e(tag, throwableToString(tr, prefix));

			LogMgr.eThrowable(tag, tr, prefix);
		}
		return 0;
	}

	// level: 0=V, 1=D, 2=I, 3=W, 4=E, 5=WTF
	private static int printLog(String module, String message, int level)
	{
		int result = 0;

		// A level outside 0 to 5 matches no case, so nothing is logged and 0 is returned.
		switch (level)
		{
			case 0:
				result = Log.v(module, message);
				break;

			case 1:
				result = Log.d(module, message);
				break;

			case 2:
				result = Log.i(module, message);
				break;

			case 3:
				result = Log.w(module, message);
				break;

			case 4:
				result = Log.e(module, message);
				break;

			case 5:
				result = Log.wtf(module, message);
				break;
		}

		return result;
	}

	private static String formatMessage(String format, Object... args)
	{
		if (args == null || args.length == 0)
		{
			return prefix + format;
		}
		else
		{
			return "[now]" + String.format(format, args);
		}
	}

	private static int printLogWithThrowable(String module, String message, Throwable tr, int level)
	{
		int result = 0;

		switch (level)
		{
			case 0:
				result = Log.v(module, message, tr);
				break;

			case 1:
				result = Log.d(module, message, tr);
				break;

			case 2:
				result = Log.i(module, message, tr);
				break;

			case 3:
				result = Log.w(module, message, tr);
				break;

			case 4:
				result = Log.e(module, message, tr);
				break;

			case 5:
				result = Log.wtf(module, message, tr);
				break;
		}

		return result;
	}

	/**
	 * 
	 * @param trace 调用堆栈
	 * @param prefix 前缀字符
	 * @return 堆栈String
	 */
	public static String stackTraceToString(StackTraceElement[] trace, String prefix)
	{
		String s = "generateStackTraceString err";
		try
		{
			StringBuilder sb = new StringBuilder();
			// Writes one line per frame, each starting with prefix and ending with a newline. A
			// null trace throws inside the try and yields the fallback text.
			for (StackTraceElement t : trace)
			{
				sb.append(prefix).append(t).append("\n");
			}
			s = sb.toString();
		}
		catch (Exception e)
		{
			// ignore
		}
		return s;
	}

	/**
	 * 
	 * @param tr Throwable 对象
	 * @param prefixStr 前缀字符串
	 * @return Throwable字符串形式
	 */
	static String throwableToString(Throwable tr, String prefixStr)
	{
		String s = "generateThrowableString err";
		try
		{
			ByteArrayOutputStream ostr = new ByteArrayOutputStream();
			// Builds the header from the prefix and then adds the frames with no prefix: prefix
			// "net" and message "timeout" give "net: timeout\n" followed by one line per frame.
			s = throwableHeader(tr, prefixStr);
			s += stackTraceToString(tr.getStackTrace(), "");
		}
		catch (IOException e1)
		{
			// ignore
		}
		return s;
	}

	private static String throwableHeader(Throwable tr, String prefix) throws IOException
	{
		StringBuilder err = new StringBuilder();
		err.append(prefix);
		// A throwable with no message appends the text "null", since StringBuilder.append writes
		// "null" for a null String.
		err.append(": ").append(tr.getMessage()).append("\n");
		return err.toString();
	}

	/**
	 * Records the creation time in milliseconds and the given interval, widened from int to long.
	 */
	public static class IntervalLogTimer
	{
		private long startTime = 0;
		private long interval = 0;
		
		public IntervalLogTimer(int interval)
		{
			this.startTime = System.currentTimeMillis();
			this.interval = interval;
		}
	}
	
	
}
