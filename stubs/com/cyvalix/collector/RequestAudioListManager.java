// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

import com.cyvalix.OpenSdkMedia;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The members whose audio the room is asked for; refresh asks the entered room again.
 */
public class RequestAudioListManager {
	private static final RequestAudioListManager instance = new RequestAudioListManager();
	private final Set<String> uids = new LinkedHashSet<String>();

	public static RequestAudioListManager getInstance() {
		return instance;
	}

	public synchronized void add(String uid) {
		uids.add(uid);
		refresh();
	}

	public synchronized void remove(String uid) {
		uids.remove(uid);
		refresh();
	}

	public synchronized void clear() {
		uids.clear();
		refresh();
	}

	public synchronized void refresh() {
		AVRoomMulti room = OpenSdkMedia.getInstance().getRoom();
		if (room == null) {
			return;
		}
		if (uids.isEmpty()) {
			room.cancelAudioList();
		} else {
			room.requestAudioList(uids.toArray(new String[uids.size()]));
		}
	}
}
