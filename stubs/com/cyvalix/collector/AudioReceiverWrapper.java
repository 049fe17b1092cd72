// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

/**
 * Whose audio a receiver takes.
 */
public class AudioReceiverWrapper {
	private final String uid;

	public AudioReceiverWrapper(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
