// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Audio of the room: mic and speaker switches and the audio data callbacks per source type.
 */
public class AVAudioCtrl {
	private boolean micOn = false;
	private boolean speakerOn = false;
	private boolean traeRunning = false;
	private int audioCategory = 0;
	private HashMap<Integer, RegistAudioDataCompleteCallback> callbacks = new HashMap<Integer, RegistAudioDataCompleteCallback>();
	private HashMap<Integer, RegistAudioDataCompleteCallbackWithByteBuffer> bufferCallbacks = new HashMap<Integer, RegistAudioDataCompleteCallbackWithByteBuffer>();

	public static class AudioFrame {
		public byte[] data;
		public int dataLen;
		public int sampleRate;
		public int channelNum;
		public int bits;
		public long timeStamp;
		public String identifier;
	}

	public static class AudioFrameWithByteBuffer {
		public ByteBuffer data;
		public int dataLen;
		public int sampleRate;
		public int channelNum;
		public int bits;
		public long timeStamp;
		public String identifier;
	}

	public static class EnableSpeakerCompleteCallback {
		public void onComplete(boolean enable, int result) {
		}
	}

	public static class EnableMicCompleteCallback {
		public void onComplete(boolean enable, int result) {
		}
	}

	public static class RegistAudioDataCompleteCallback {
		public int onComplete(AudioFrame frame, int srcType) {
			return 0;
		}
	}

	public static class RegistAudioDataCompleteCallbackWithByteBuffer {
		public int onComplete(AudioFrameWithByteBuffer frame, int srcType) {
			return 0;
		}
	}

	public static class AudioDataSourceType {
		public static final int AUDIO_DATA_SOURCE_MIC = 0;
		public static final int AUDIO_DATA_SOURCE_MIXTOSEND = 1;
		public static final int AUDIO_DATA_SOURCE_SEND = 2;
		public static final int AUDIO_DATA_SOURCE_MIXTOPLAY = 3;
		public static final int AUDIO_DATA_SOURCE_PLAY = 4;
		public static final int AUDIO_DATA_SOURCE_NETSTREM = 5;
	}

	public int enableMic(final boolean enable, final EnableMicCompleteCallback callback) {
		micOn = enable;
		if (callback != null) {
			AVUILoopProxy.postTaskToMainLooper(new Runnable() {
				public void run() {
					callback.onComplete(enable, 0);
				}
			});
		}
		return 0;
	}

	public int enableSpeaker(final boolean enable, final EnableSpeakerCompleteCallback callback) {
		speakerOn = enable;
		if (callback != null) {
			AVUILoopProxy.postTaskToMainLooper(new Runnable() {
				public void run() {
					callback.onComplete(enable, 0);
				}
			});
		}
		return 0;
	}

	public boolean getMicState() {
		return micOn;
	}

	/**
	 * 1 when the speaker is on, 0 when off.
	 */
	public int getSpeakerState() {
		return speakerOn ? 1 : 0;
	}

	public void changeAudioCategory(int category) {
		audioCategory = category;
	}

	public int getAudioCategory() {
		return audioCategory;
	}

	public void startTRAEService() {
		traeRunning = true;
	}

	public void stopTRAEService() {
		traeRunning = false;
	}

	public boolean isTRAEServiceRunning() {
		return traeRunning;
	}

	/**
	 * Nothing plays in the stand-in, so every member's volume is 0.
	 */
	public int getDynamicVolumeById(String identifier) {
		return 0;
	}

	public int registAudioDataCallback(int srcType, RegistAudioDataCompleteCallback callback) {
		callbacks.put(srcType, callback);
		return 0;
	}

	public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
		bufferCallbacks.put(srcType, callback);
		return 0;
	}

	public int unregistAudioDataCallback(int srcType) {
		callbacks.remove(srcType);
		return 0;
	}

	public int unregistAudioDataCallbackAll() {
		callbacks.clear();
		bufferCallbacks.clear();
		return 0;
	}

	/**
	 * Hands audio of a source type to the callbacks registered for it, as the engine would.
	 */
	public void onAudioData(int srcType, AudioFrame frame, AudioFrameWithByteBuffer bufferFrame) {
		RegistAudioDataCompleteCallback cb = callbacks.get(srcType);
		if (cb != null && frame != null) {
			cb.onComplete(frame, srcType);
		}
		RegistAudioDataCompleteCallbackWithByteBuffer bcb = bufferCallbacks.get(srcType);
		if (bcb != null && bufferFrame != null) {
			bcb.onComplete(bufferFrame, srcType);
		}
	}
}
