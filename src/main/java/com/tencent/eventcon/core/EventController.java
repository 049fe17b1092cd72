/*
 * Writes single events to the local log through EventLogger and uploads finished log files.
 * uploadLogFiles, run for message 1002, checks the network and report switches, picks the log
 * files old enough to send, passes them to ReportUploader, and deletes them only in the success
 * callback.
 */
package com.tencent.eventcon.core;

import android.util.Log;

import com.tencent.eventcon.log.EventLogger;
import com.tencent.eventcon.events.EventBase;
import com.tencent.eventcon.network.ReportUploader;
import com.tencent.eventcon.network.UploadCallbacks;
import com.tencent.eventcon.util.NetworkUtils;
import com.tencent.eventcon.util.TimeUtil;

import java.io.File;
import java.io.FileFilter;

public class EventController {

	/**
	 * 日志写到本地
	 * 
	 * @param base
	 * @return
	 */
	public static boolean writeEventToLog(EventBase base) {
		Log.d("EventController", base != null && base.getData() != null ? ("to log file:" + base.getData().toString()) : "event is empty");
		// Returns false without writing when the event or its data is null; otherwise it returns
		// EventLogger's result.
		return base != null && base.getData() != null && EventLogger.getInstance().write(base.getData().toString());
	}

	/**
	 * 日志批量上报
	 * 
	 * @param logDir
	 * @return
	 */
	public static boolean uploadLogFiles(String logDir) {
		// Proceeds only if reporting is enabled and either Wi-Fi is connected or Wi-Fi-only is
		// off. For example, Wi-Fi-only with no Wi-Fi returns false.
		if (!(NetworkUtils.isWifiConnected(EventConConfig.getAppContext()) ||
				!EventConReportConfig.isWifiOnly()) || !EventConReportConfig.isReportEnabled()) {
            return false;
		}
		File file = new File(logDir);
		if (!file.exists() || !file.isDirectory()) {
			return false;
		}

		File[] files = file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				String filename = pathname.getName();
				int logHour = EventLogger.getInstance()
						.parseLogHour(filename);
				// Keeps non-empty .log files whose parsed hour is positive and no later than
				// TimeUtil.getDateHour for minus the offset days (1 by default). Names that parse
				// to 0 or less are skipped.
				return filename.endsWith(".log")
						&& pathname.length() > 0
						&& logHour > 0
						&& logHour <= (TimeUtil.getDateHour(
								-EventConReportConfig.getOffsetDays()));
			}
		});

		if (files == null || files.length <= 0) {
			return false;
		}

		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}

		ReportUploader.getInstance().uploadFiles(paths,
								new UploadCallbacks.Listener() {

									@Override
									public void onSuccess() {
										for (String path : paths) {
											File file = new File(path);
											file.delete();
										}
									}

									@Override
									public void onFailure(long uploadTime,
											int errorCode, String errorMsg,
											String extra) {
										Log.e("EventController",
												"upload fail: uploadtime："
														+ uploadTime
														+ "，error_code："
														+ errorCode
														+ "，error_msg："
														+ errorMsg);
									}
								});
		// True means the upload was handed off, not that it succeeded. On failure the files stay
		// on disk and are picked up again by the next call.
		return true;
	}

}
