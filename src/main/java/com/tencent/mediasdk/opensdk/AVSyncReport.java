package com.tencent.mediasdk.opensdk;

import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterAgent;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterException;

/**
 * Collects the video-minus-audio timestamp differences of a watched stream and reports them as
 * "audienceAVSync" (the room and watch report channel) when asked.
 */
public class AVSyncReport {
	private long startTime;
	private long count;
	private long sum;
	private long maxAbs;

	public synchronized void start(long startTime) {
		this.startTime = startTime;
		count = 0;
		sum = 0;
		maxAbs = 0;
	}

	public synchronized void recordDiff(long diff) {
		count++;
		sum += diff;
		maxAbs = Math.max(maxAbs, Math.abs(diff));
	}

	/**
	 * Sends what was collected since start; nothing without differences or a reporter.
	 */
	public synchronized void reportAVSync() {
		if (count == 0 || !AVReporterAgent.isEnabled()) {
			return;
		}
		try {
			AVReporterAgent.create(2).put("recordDataName", "audienceAVSync").put("startTime", startTime)
					.put("duration", System.currentTimeMillis() - startTime).put("count", count)
					.put("avgDiff", sum / count).put("maxDiff", maxAbs).report();
		} catch (AVReporterException e) {
			Logger.e("AVSyncReport", e.getMessage());
		}
	}
}
