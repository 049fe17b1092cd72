// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

/**
 * Video of the room. Frames the app fills in while external capture is on come back to the local
 * preview callback as captured frames.
 */
public class AVVideoCtrl {
	private boolean externalCapture = false;
	private LocalVideoPreviewCallbackWithByteBuffer localCallback;
	private RemoteVideoPreviewCallbackWithByteBuffer remoteCallback;
	private String selfIdentifier = "";

	void setSelfIdentifier(String identifier) {
		selfIdentifier = identifier;
	}

	public static class VideoFrameWithByteBuffer {
		public ByteBuffer data;
		public int dataLen;
		public int width;
		public int height;
		public int rotate;
		public int videoFormat;
		public int srcType;
		public long timeStamp;
		public String identifier;
	}

	public static class LocalVideoPreviewCallbackWithByteBuffer {
		public void onFrameReceive(VideoFrameWithByteBuffer frame) {
		}
	}

	public interface RemoteVideoPreviewCallbackWithByteBuffer {
		default void onFrameReceive(VideoFrameWithByteBuffer frame) {
		}
	}

	public static class EnableExternalCaptureCompleteCallback {
		public void onComplete(boolean enable, int result) {
		}
	}

	public int enableExternalCapture(final boolean enable, boolean isScreen, final EnableExternalCaptureCompleteCallback callback) {
		externalCapture = enable;
		if (callback != null) {
			AVUILoopProxy.postTaskToMainLooper(new Runnable() {
				public void run() {
					callback.onComplete(enable, 0);
				}
			});
		}
		return 0;
	}

	public boolean isExternalCapture() {
		return externalCapture;
	}

	/**
	 * 1 while external capture is off; otherwise the frame goes to the local preview callback.
	 */
	public int fillExternalCaptureFrame(byte[] data, int dataLen, int stride, int width, int height, int rotate, int format, int srcType) {
		if (!externalCapture) {
			return 1;
		}
		if (localCallback != null) {
			VideoFrameWithByteBuffer frame = new VideoFrameWithByteBuffer();
			frame.data = ByteBuffer.wrap(data, 0, dataLen);
			frame.dataLen = dataLen;
			frame.width = width;
			frame.height = height;
			frame.rotate = rotate;
			frame.videoFormat = format;
			frame.srcType = srcType;
			frame.timeStamp = System.currentTimeMillis();
			frame.identifier = selfIdentifier;
			localCallback.onFrameReceive(frame);
		}
		return 0;
	}

	public int setLocalVideoPreviewCallbackWithByteBuffer(LocalVideoPreviewCallbackWithByteBuffer callback) {
		localCallback = callback;
		return 0;
	}

	public int setRemoteVideoPreviewCallbackWithByteBuffer(RemoteVideoPreviewCallbackWithByteBuffer callback) {
		remoteCallback = callback;
		return 0;
	}

	/**
	 * Hands a frame of a room member to the remote preview callback, as the network would.
	 */
	public void onRemoteFrame(VideoFrameWithByteBuffer frame) {
		if (remoteCallback != null) {
			remoteCallback.onFrameReceive(frame);
		}
	}
}
