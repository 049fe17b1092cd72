// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

import com.avunisol.mediauser.MediaUser;

/**
 * The own screen capture: no device, it only keeps its running state.
 */
public class ScreenCaptureCollector implements MediaUser.Element {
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
