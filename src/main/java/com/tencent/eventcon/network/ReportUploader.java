/*
 * Uploads report files one at a time by HTTP POST on ReporterLooper's handler, so callers don't
 * block and batches run in the order they were posted. Each file's bytes are streamed to the URL
 * from EventConReportConfig. The first non-200 reply or exception ends the batch with onFailure
 * carrying that file's path. onSuccess fires once, only after every file has gone through.
 */
package com.tencent.eventcon.network;

import android.os.Handler;
import android.util.Log;

import com.tencent.eventcon.core.EventConReportConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 日志文件上报: posts each file to the report url on the "EventReporter" thread.
 */
public class ReportUploader {

	private static final String TAG = "ReportUploader";

	private Handler handler;

	/**
	 * The holder class builds the single instance the first time getInstance is called.
	 */
	static class ReportUploaderHolder {
		private static final ReportUploader INSTANCE = new ReportUploader();
	}

	private ReportUploader() {
		handler = new Handler(ReporterLooper.getLooper());
	}

	public static ReportUploader getInstance() {
		return ReportUploaderHolder.INSTANCE;
	}

	public void uploadFiles(final String[] paths, final UploadCallbacks.Listener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				long uploadTime = System.currentTimeMillis();
				String reportUrl = EventConReportConfig.getReportUrl();
				if (reportUrl == null) {
					// -1 means no URL was available, and the path is null because no file was
					// tried.
					listener.onFailure(uploadTime, -1, "no report url", null);
					return;
				}
				for (String path : paths) {
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) new URL(reportUrl).openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(15000);
						OutputStream out = conn.getOutputStream();
						InputStream in = new FileInputStream(path);
						try {
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) > 0) {
								out.write(buf, 0, n);
							}
						} finally {
							in.close();
						}
						out.close();
						int code = conn.getResponseCode();
						// A failure stops the loop, so the files after it are not sent.
						if (code != HttpURLConnection.HTTP_OK) {
							listener.onFailure(uploadTime, code, "http " + code, path);
							return;
						}
						Log.d(TAG, "uploaded " + path + ": " + NetworkMonitor.readStream(conn.getInputStream()));
						conn.disconnect();
					} catch (Exception e) {
						// -2 marks an exception, for example an unreadable file or a connection
						// error. An HTTP failure passes its status code instead.
						listener.onFailure(uploadTime, -2, e.toString(), path);
						return;
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
				listener.onSuccess();
			}
		});
	}
}
