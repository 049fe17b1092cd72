// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run; no network, no native engine.
package com.tencent.av.sdk;

public class AVAudioCtrl {
	public static class AudioFrame {
	}
	public static class AudioFrameWithByteBuffer {
	}
	public interface EnableSpeakerCompleteCallback {
	}
	public interface EnableMicCompleteCallback {
	}
	public interface RegistAudioDataCompleteCallback {
	}
	public interface RegistAudioDataCompleteCallbackWithByteBuffer {
	}
	public enum AudioDataSourceType {
		AUDIO_DATA_SOURCE_NETSTREM
	}
}
