/*
 * Static logger that writes each message to logcat immediately when enabled, and always queues a
 * timestamped copy for a log file. The copy is posted to subThread, which formats it and adds it
 * to pendingLogs. Runs of flushTask on fileThread swap that list out and append it to
 * logDir/logIndex.log. pendingLogs is shared by the two threads under the Logger.class lock. init
 * must supply logDir before file output can work; with logDir null, writeLogs fails inside its
 * catch and that batch is not written.
 */
package com.tencent.media.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class Logger {
	private static Context context = null;

	/**
	 * Maps the levels 0 to 5 used by logLevel and logWithLevel to the letters printed in file
	 * lines.
	 */
	private static final Map<Integer, String> levelNames = new ConcurrentHashMap<Integer, String>();

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Replaced wholesale by flushTask, so the reference itself is reassigned under the class lock.
	 */
	private static List<String> pendingLogs = Collections.synchronizedList(new ArrayList<String>());

	private static final HandlerThread subThread = new HandlerThread("LOG_SUB_THREAD"); //子线程运行日志的队列

	private static final HandlerThread fileThread = new HandlerThread("LOG_FILE_THREAD"); //文件日志的队列

	private static Handler logHandler;

	private static Handler fileHandler;

	private static String logDir = null; //日志存放目录

	private static int logIndex = 0; //用于文件日志的标识索引头

	private static boolean enabled = true; //用于输出日志开关

    private static String tagPrefix = "[mediaCodecUtils]";

	/**
	 * Swapping in a fresh list under the lock lets subThread keep appending while fileThread
	 * writes the old batch without holding the lock.
	 */
	public static Runnable flushTask = new Runnable() {
		@Override
		public void run() {
			final List<String> logs;
			synchronized (Logger.class) {
				logs = pendingLogs;
				pendingLogs = Collections.synchronizedList(new ArrayList<String>());
			}
			flushList(logs);
		}
	};


	static {
		synchronized(Logger.class) {
			timeFormat.setTimeZone(TimeZone.getDefault());
			dateFormat.setTimeZone(TimeZone.getDefault());

			levelNames.put(0, "V");
			levelNames.put(1, "D");
			levelNames.put(2, "I");
			levelNames.put(3, "W");
			levelNames.put(4, "E");
			levelNames.put(5, "WTF");

			// Both threads start when the class loads, so every handler exists before any logging
			// call.
			subThread.start();
			fileThread.start();

			logHandler = new Handler(subThread.getLooper());

			fileHandler = new Handler(fileThread.getLooper());
		}
	}

	private static int logWithLevel(final String tag, final String msg, final Throwable tr, final int level) {
		int ret = 0;
		try {
			if(enabled) {
				switch (level) {
				case 0:
					ret = Log.v(tag, msg, tr);
					break;

				case 1:
					ret = Log.d(tag, msg, tr);
					break;

				case 2:
					ret = Log.i(tag, msg, tr);
					break;

				case 3:
					ret = Log.w(tag, msg, tr);
					break;

				case 4:
					ret = Log.e(tag, msg, tr);
					break;

				case 5:
					ret = Log.wtf(tag, msg, tr);
					break;
				default:
					break;
				}				
			}

			// The file copy is queued even when enabled is false; only logcat output is switched
			// off.
			logHandler.post(new Runnable() {

				@Override
				public void run() {
					final StringBuilder sb = new StringBuilder();
					// Log.getStackTraceString adds the throwable's trace under the message.
					sb.append(msg).append("\n").append(Log.getStackTraceString(tr));
					appendLog(tag, sb.toString(), level);
				}

			});
		} catch (Exception e) {
			if(e != null){
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static final int logInfo(String tag, String msg, Object... args) {
		return Logger.logLevel(tag, formatMessage(msg, args), 2);
	}

	public static final int logException(String tag, Throwable tr) {
		// Level 5 goes through Log.wtf, with an empty message and the tag suffixed by "
		// exception".
		return logWithLevel(tag + " exception", "", tr, 5);
	}

	/**
	 * Without args the message gets tagPrefix and is not formatted, so "start" becomes
	 * "[mediaCodecUtils]start"; with args, String.format runs and no prefix is added, as in ("a
	 * %d", 3) giving "a 3".
	 */
	private static String formatMessage(String msg, Object... args) {
		if (args == null || args.length == 0) {
            return tagPrefix + msg;
        }
        return String.format(msg, args);
	}

	public static void flushIfDirty() {
		if (!TextUtils.isEmpty(logDir)) {
			flushNow();
		}
	}

	public static void flushDelayed(long periodMs) {
		// Removing before posting keeps at most one pending flushTask, so each call restarts the
		// delay.
		fileHandler.removeCallbacks(flushTask);
		fileHandler.postDelayed(flushTask, periodMs);
	}

	/**
	 * Only stores the values; threads and handlers already exist from the static block.
	 */
	public static void init(Context context, String logDir, int logIndex, boolean enabled) {
		Logger.context = context;
		Logger.logIndex = logIndex;
		Logger.logDir = logDir;
		Logger.enabled = enabled;

	}

	private static int logLevel(final String tag, final String msg, final int level) {
		int ret = 0;
		try {
			if(enabled) {
				switch (level) {
				case 0:
					ret = Log.v(tag, msg);
					break;
				case 1:
					ret = Log.d(tag, msg);
					break;
				case 2:
					ret = Log.i(tag, msg);
					break;
				case 3:
					ret = Log.w(tag, msg);
					break;
				case 4:
					ret = Log.e(tag, msg);
					break;
				case 5:
					ret = Log.wtf(tag, msg);
					break;
				default:
					break;
				}
			}

			logHandler.post(new Runnable() {

				@Override
				public void run() {
					appendLog(tag, msg, level);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static final int logDebug(String tag, String msg, Object... args) {
		return Logger.logLevel(tag, formatMessage(msg, args), 1);
	}

	public static void flushNow() {
		fileHandler.removeCallbacks(flushTask);
		fileHandler.post(flushTask);
	}

	static void flushList(List<String> logs) {
		writeLogs(logs);
	}

	public static final int logInfoWithTag(String tag, String msg, Object... args) {
		return Logger.logLevel(tag, formatMessage(msg, args), 2);
	}

	/**
	 * Runs only on subThread through posted runnables, so timeFormat is used from that single
	 * thread.
	 */
	private static void appendLog(String tag, String msg, int level) {
		String log = String.format("%s %s/%s: %s", timeFormat.format(new Date()),
								  levelNames.get(level), tag, msg);
		int size;
		synchronized (Logger.class) {
			pendingLogs.add(log);
			size = pendingLogs.size();
		}
		// A flush runs at once when 100 or more lines are pending and a directory is set;
		// otherwise each new line pushes the flush back by 1000 ms, so steady logging below 100
		// lines waits for a one-second gap.
		if (size >= 100 && !TextUtils.isEmpty(logDir)) {
			flushNow();
		} else {
			flushDelayed(1000);
		}
	}

	private static void writeLogs(List<String> logs) {
		try {
			if (logs != null) {
				if(!logs.isEmpty()) {
					// A null logDir makes this constructor throw, which the outer catch prints.
					File dirFile = new File(logDir);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}

					if (dirFile.exists() && dirFile.isDirectory()) {
						try {
							File file = new File(logDir +"/"+logIndex+".log");
							if (!file.exists()) {
								file.createNewFile();
							}
							if (file.exists()) {
								// The file is opened in append mode with autoflush, so each
								// println reaches the file and earlier runs are kept.
								PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)), true);
								List<String> writeFinishList = new ArrayList<String>();
								for (String log : logs) {
									writer.println(log);
									writeFinishList.add(log);
								}
								// Only lines that were printed are removed; if writing throws
								// partway, the rest stay in the list, but that list has already
								// been swapped out of pendingLogs.
								for (String log : writeFinishList) {
									logs.remove(log);
								}
								writer.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			if(e != null){
				e.printStackTrace();
			}
		}
	}

	public static final int logWarn(String tag, String msg, Object... args) {
		return Logger.logLevel(tag, formatMessage(msg, args), 3);
	}

	public static final int logError(String tag, String msg, Object... args) {
		return Logger.logLevel(tag, formatMessage(msg, args), 4);
	}
}
