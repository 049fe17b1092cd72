/*
 * Static report policy read by EventController and EventCon. setConfig copies a caller's
 * IEventConReportConfig over the defaults, and a null config leaves all of them unchanged.
 */
package com.tencent.eventcon.core;

public class EventConReportConfig {
	// 当前日志上报的时间偏移量(天)
	private static int offsetDays = 1;
	// 日志保存时间(天)
	private static int retentionDays = 3;
	// 是否走wifi上报, false表示所有网络状况下都可以上报
	private static boolean wifiOnly = true;

	private static boolean reportEnabled = true;

	private static String reportUrl = null;

	public static void setConfig(IEventConReportConfig reportConfig) {
		if (reportConfig != null) {
			// Non-positive retention is ignored: 0 keeps the current value, which is 3 by default,
			// while 5 replaces it.
			EventConReportConfig.retentionDays = reportConfig
					.getRetentionDays() <= 0 ? EventConReportConfig.retentionDays
					: reportConfig.getRetentionDays();
			EventConReportConfig.wifiOnly = reportConfig.isWifiOnly();
			EventConReportConfig.reportEnabled = reportConfig
					.isReportEnabled();
			EventConReportConfig.reportUrl = reportConfig.getReportUrl();
		}
	}

	public static int getReportInterval() {
		// Fixed at 60 regardless of the supplied configuration.
		return 60;
	}

	public static int getOffsetDays() {
		return offsetDays;
	}

	public static int getRetentionDays() {
		return retentionDays;
	}

	public static synchronized boolean isWifiOnly() {
		return wifiOnly;
	}

	public static synchronized boolean isReportEnabled() {
		return reportEnabled;
	}
	

	public static String getReportUrl(){
		return reportUrl;
	}

}
