// Stand-in for the media SDK's RTMP player (com.tencent.mediasdk.opensdkrtmp, outside code): no network or decoder;
// play() "connects" at once and hands decoded frames of the stream's size to the stream listener on the main looper.
// The stream's picture is FRAME_WIDTH x FRAME_HEIGHT unless a run or a test names the size the anchor sends
// (setStreamFrameSize, e.g. a wide 16:9 stream).
package com.tencent.mediasdk.opensdkrtmp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.ByteBuffer;

public class RtmpPlayer {
	public static final int FRAME_WIDTH = 16;
	public static final int FRAME_HEIGHT = 16;
	/**
	 * Time between two frames while playing (about 15 fps).
	 */
	private static final long FRAME_INTERVAL_MS = 66;

	public static class RtmpPlayerException extends Exception {
		public RtmpPlayerException(String msg) {
			super(msg);
		}
	}

	public interface OnRtmpVideoStreamListener {
		void onVideoData(ByteBuffer data, int format, int width, int height);
	}

	public interface OnRtmpEventListener {
		void onRtmpEvent(int type, int eventType, byte[] bytes);
	}

	/**
	 * Gets the player engine's own log lines (level as android.util.Log's).
	 */
	public interface OnRtmpNativeLogListener {
		void onNativeLog(int level, String tag, String info);
	}

	private static OnRtmpNativeLogListener nativeLogListener;
	private static int streamWidth = FRAME_WIDTH;
	private static int streamHeight = FRAME_HEIGHT;

	/** The picture size of the stream the anchor sends. */
	public static void setStreamFrameSize(int width, int height) {
		streamWidth = width;
		streamHeight = height;
	}

	public static int streamFrameWidth() {
		return streamWidth;
	}

	public static int streamFrameHeight() {
		return streamHeight;
	}

	public static void setNativeLogListener(OnRtmpNativeLogListener listener) {
		nativeLogListener = listener;
	}

	private static void nativeLog(String info) {
		OnRtmpNativeLogListener l = nativeLogListener;
		if (l != null) {
			l.onNativeLog(android.util.Log.INFO, "RtmpPlayer", info);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRtmpVideoStreamListener videoStreamListener;
	private OnRtmpEventListener eventListener;
	private String url;
	private boolean playing;
	private boolean audioPaused;
	private int decodeMode;
	private int frames;

	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			frames++;
			if (videoStreamListener != null) {
				// one I420 picture of the stream's size, mid grey
				ByteBuffer picture = ByteBuffer.allocateDirect(streamWidth * streamHeight * 3 / 2);
				for (int i = 0; i < picture.capacity(); i++) {
					picture.put(i, (byte) 0x80);
				}
				videoStreamListener.onVideoData(picture, 0, streamWidth, streamHeight);
			}
			handler.postDelayed(this, FRAME_INTERVAL_MS);
		}
	};

	public void setVideoDecodeMode(int mode) throws RtmpPlayerException {
		if (mode < 0) {
			throw new RtmpPlayerException("bad decode mode " + mode);
		}
		decodeMode = mode;
	}

	public void setVideoStreamListener(OnRtmpVideoStreamListener listener) {
		videoStreamListener = listener;
	}

	public void setEventListener(OnRtmpEventListener listener) {
		eventListener = listener;
	}

	public void play(String app, String url) throws RtmpPlayerException {
		if (TextUtils.isEmpty(url)) {
			throw new RtmpPlayerException("empty url");
		}
		this.url = url;
		nativeLog("play " + url);
		playing = true;
		frames = 0;
		handler.removeCallbacks(frameTask);
		handler.post(frameTask);
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(frameTask);
	}

	public void pauseAudio(boolean pause) {
		audioPaused = pause;
	}

	public void audioClose() {
		audioPaused = true;
	}

	public String getDebugInfo() {
		return "url=" + url + " playing=" + playing + " frames=" + frames + " decodeMode=" + decodeMode
				+ " audioPaused=" + audioPaused;
	}
}
