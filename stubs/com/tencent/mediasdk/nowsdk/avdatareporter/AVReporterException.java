// Stand-in for the media SDK's AV data reporter (com.tencent.mediasdk.nowsdk.avdatareporter, outside code): reports are
// handed to the reporter the app sets (the app's CommonReporter routes them to its channels).
package com.tencent.mediasdk.nowsdk.avdatareporter;

public class AVReporterException extends Exception {
	public AVReporterException(String msg) {
		super(msg);
	}
}
