// Stand-in for the media SDK's AV data reporter (com.tencent.mediasdk.nowsdk.avdatareporter, outside code): reports are
// handed to the reporter the app sets (the app's CommonReporter routes them to its channels).
package com.tencent.mediasdk.nowsdk.avdatareporter;

public class AVReporterAgent {
	private static IBaseAVReporter reporter;

	public static void setReporter(IBaseAVReporter newReporter) throws AVReporterException {
		if (newReporter == null) {
			throw new AVReporterException("reporter is null");
		}
		reporter = newReporter;
	}

	public static boolean isEnabled() {
		return reporter != null;
	}

	public static AVReportInfo create(int type) {
		return new AVReportInfo(type);
	}

	static boolean report(AVReportInfo info) throws AVReporterException {
		IBaseAVReporter r = reporter;
		if (r == null) {
			throw new AVReporterException("no reporter set");
		}
		return r.report(info);
	}
}
