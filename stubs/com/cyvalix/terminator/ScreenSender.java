// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.terminator;

import com.avunisol.mediauser.MediaUser;

/**
 * Sends the own screen video: no network, it only keeps its running state.
 */
public class ScreenSender implements MediaUser.Element {
	private boolean running;

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void onCommand(String command, Object arg) {
	}
}
