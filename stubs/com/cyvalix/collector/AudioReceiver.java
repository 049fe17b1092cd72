// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

import com.avunisol.mediauser.MediaUser;

/**
 * A member's audio: started (or "start_receiver") it is on the room's audio list, stopped (or
 * "stop_receiver") it is taken off.
 */
public class AudioReceiver implements MediaUser.Element {
	private final AudioReceiverWrapper wrapper;

	public AudioReceiver(AudioReceiverWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void start() {
		RequestAudioListManager.getInstance().add(wrapper.getUid());
	}

	public void stop() {
		RequestAudioListManager.getInstance().remove(wrapper.getUid());
	}

	public void onCommand(String command, Object arg) {
		if ("start_receiver".equals(command)) {
			start();
		} else if ("stop_receiver".equals(command)) {
			stop();
		}
	}
}
