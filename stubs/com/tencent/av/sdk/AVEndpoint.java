// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

/**
 * A member of the room and what it sends.
 */
public class AVEndpoint {
	private String id;
	private boolean audio;
	private boolean cameraVideo;
	private boolean screenVideo;

	public AVEndpoint(String id, boolean audio, boolean cameraVideo, boolean screenVideo) {
		this.id = id;
		this.audio = audio;
		this.cameraVideo = cameraVideo;
		this.screenVideo = screenVideo;
	}

	public String getId() {
		return id;
	}

	public boolean hasAudio() {
		return audio;
	}

	public boolean hasCameraVideo() {
		return cameraVideo;
	}

	public boolean hasScreenVideo() {
		return screenVideo;
	}
}
