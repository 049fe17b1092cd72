// Stand-in for the EventCon SDK's report timer: every interval seconds it asks the EventThread
// to upload the log files (message 1002), on the "EventReporter" looper.
package com.tencent.eventcon.util;

import android.os.Handler;
import android.os.Message;

import com.tencent.eventcon.core.EventThread;
import com.tencent.eventcon.network.ReporterLooper;

public class TimerUtil {

	private Handler handler;
	private Runnable tick;

	static class TimerUtilHolder {
		private static final TimerUtil INSTANCE = new TimerUtil();
	}

	public static TimerUtil getInstance() {
		return TimerUtilHolder.INSTANCE;
	}

	public synchronized void start(final int intervalSeconds) {
		stop();
		handler = new Handler(ReporterLooper.getLooper());
		tick = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1002;
				EventThread.send(msg);
				handler.postDelayed(this, intervalSeconds * 1000L);
			}
		};
		handler.postDelayed(tick, intervalSeconds * 1000L);
	}

	public synchronized void stop() {
		if (handler != null) {
			handler.removeCallbacks(tick);
		}
	}
}
