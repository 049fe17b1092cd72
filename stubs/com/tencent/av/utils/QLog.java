// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.utils;

import android.util.Log;

/**
 * The SDK's log, written to the Android log.
 */
public class QLog {
	public static final int CLR = 2;

	public static boolean isColorLevel() {
		return true;
	}

	public static void d(String tag, int level, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, int level, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, int level, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, int level, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, int level, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
