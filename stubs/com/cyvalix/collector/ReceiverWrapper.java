// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

import com.avunisol.mediauser.MediaUser;

/**
 * A member's screen video: on the room's screen request list while started.
 */
public class ReceiverWrapper implements MediaUser.Element {
	private final String uid;
	private final String dataType;

	public ReceiverWrapper(String uid, String dataType) {
		this.uid = uid;
		this.dataType = dataType;
	}

	public void start() {
		ODScreenRequestVideoListManager.getInstance().add(uid);
	}

	public void stop() {
		ODScreenRequestVideoListManager.getInstance().remove(uid);
	}

	public void onCommand(String command, Object arg) {
	}
}
