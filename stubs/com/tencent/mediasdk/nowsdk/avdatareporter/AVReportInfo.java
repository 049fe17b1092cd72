// Stand-in for the media SDK's AV data reporter (com.tencent.mediasdk.nowsdk.avdatareporter, outside code): reports are
// handed to the reporter the app sets (the app's CommonReporter routes them to its channels).
package com.tencent.mediasdk.nowsdk.avdatareporter;

import java.util.HashMap;
import java.util.Map;

/**
 * One report: its type (the channel) and its key-value data.
 */
public class AVReportInfo {
	private final int type;
	private final Map<String, String> data = new HashMap<String, String>();

	AVReportInfo(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public Map<String, String> getData() {
		return data;
	}

	public AVReportInfo put(String key, Object value) {
		data.put(key, String.valueOf(value));
		return this;
	}

	/**
	 * Hands the report to the reporter set in AVReporterAgent.
	 */
	public boolean report() throws AVReporterException {
		return AVReporterAgent.report(this);
	}
}
