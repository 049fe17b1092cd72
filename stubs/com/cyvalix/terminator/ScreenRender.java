// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.terminator;

import com.avunisol.mediauser.MediaUser;

/**
 * Draws a member's screen video: no renderer, it only keeps its running state.
 */
public class ScreenRender implements MediaUser.Element {
	private final String uid;
	private boolean running;

	public ScreenRender(String uid) {
		this.uid = uid;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void onCommand(String command, Object arg) {
	}
}
