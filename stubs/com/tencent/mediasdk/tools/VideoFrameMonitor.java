// Stand-in for the media SDK's tools (com.tencent.mediasdk.tools, outside code): counts the frames of a room while
// started. The stand-in stream never stalls, so it raises no events.
package com.tencent.mediasdk.tools;

public class VideoFrameMonitor {
	public interface IVideoFrameListener {
		void onEvent(int eventId, int value);
	}

	private IVideoFrameListener listener;
	private int type;
	private boolean started;
	private long frames;
	private long localFrames;

	public void start(int type, IVideoFrameListener listener) {
		this.type = type;
		this.listener = listener;
		frames = 0;
		localFrames = 0;
		started = true;
	}

	public void stop() {
		started = false;
		listener = null;
	}

	public void onFrame() {
		if (started) {
			frames++;
		}
	}

	public void onLocalFrame() {
		if (started) {
			localFrames++;
		}
	}
}
