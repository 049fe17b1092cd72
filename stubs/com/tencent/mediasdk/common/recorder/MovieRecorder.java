// Stand-in for the media SDK's movie recorder (com.tencent.mediasdk.common.recorder, outside code): no encoder. It
// keeps the settings and counts the offered frames; stop gives the output path when video frames were offered.
package com.tencent.mediasdk.common.recorder;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.IRecorder;

public class MovieRecorder implements IRecorder {
	private RecorderType type;
	private Rect rect;
	private String outputPath;
	private int bitrate;
	private int frameRate = 15;
	private int iFrameInterval = 1;
	private boolean recordScreen;
	private int width = 368;
	private int height = 640;
	private IRecordEventCallback callback;
	private boolean recording;
	private long videoFrames;
	private long audioFrames;

	@Override
	public void init(Object source, Activity activity, RecorderType type, Rect rect, String outputPath, int bitrate,
			boolean isScreenRecord) {
		this.type = type;
		this.rect = rect;
		this.outputPath = outputPath;
		this.bitrate = bitrate;
		this.recordScreen = isScreenRecord;
	}

	@Override
	public void setVideoBitRate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setVideoFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void setVideoIFrameInterval(int interval) {
		iFrameInterval = interval;
	}

	public void setRecordScreen(boolean record) {
		recordScreen = record;
	}

	public void setVideoRecordWidth(int width) {
		this.width = width;
	}

	public void setVideoRecordHeight(int height) {
		this.height = height;
	}

	@Override
	public int getVideoRecordWidth() {
		return width;
	}

	@Override
	public int getVideoRecordHeight() {
		return height;
	}

	@Override
	public void setEventCallback(IRecordEventCallback callback) {
		this.callback = callback;
	}

	public synchronized void start() {
		recording = true;
		videoFrames = 0;
		audioFrames = 0;
	}

	public synchronized void offerVideoFrameData(IAVFrame frame) {
		if (recording && frame != null) {
			videoFrames++;
		}
	}

	public synchronized void offerAudioFrameData(IAVFrame frame) {
		if (recording && frame != null) {
			audioFrames++;
		}
	}

	@Override
	public synchronized String stop() {
		boolean recorded = recording && videoFrames > 0;
		recording = false;
		return recorded ? outputPath : null;
	}

	@Override
	public synchronized void cancel() {
		recording = false;
	}
}
