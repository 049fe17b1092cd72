// Stand-in for the EventCon SDK's log writer: one line per event, appended to
// <EventConConfig.getLogDir()>/<yyyyMMddHH>.log; files past the retention days are removed at init.
package com.tencent.eventcon.log;

import android.util.Log;

import com.tencent.eventcon.core.EventConConfig;
import com.tencent.eventcon.core.EventConReportConfig;
import com.tencent.eventcon.util.TimeUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class EventLogger {

	private boolean debug;

	static class EventLoggerHolder {
		private static final EventLogger INSTANCE = new EventLogger();
	}

	public static EventLogger getInstance() {
		return EventLoggerHolder.INSTANCE;
	}

	public void init(boolean debug) {
		this.debug = debug;
		File[] files = new File(EventConConfig.getLogDir()).listFiles();
		if (files == null) {
			return;
		}
		int oldest = TimeUtil.getDateHour(-EventConReportConfig.getRetentionDays());
		for (File f : files) {
			int hour = parseLogHour(f.getName());
			if (hour > 0 && hour < oldest) {
				f.delete();
			}
		}
	}

	public synchronized boolean write(String line) {
		File dir = new File(EventConConfig.getLogDir());
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, TimeUtil.getDateHour(0) + ".log");
		try {
			FileWriter w = new FileWriter(file, true);
			w.write(line);
			w.write("\n");
			w.close();
			if (debug) {
				Log.d("EventLogger", file.getName() + ": " + line);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The hour in a log file name ("2024010112.log" -> 2024010112), or -1. */
	public int parseLogHour(String filename) {
		int dot = filename.indexOf('.');
		try {
			return Integer.parseInt(dot < 0 ? filename : filename.substring(0, dot));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
