// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

import com.cyvalix.OpenSdkMedia;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The members whose screen video the room is asked for; refresh asks the entered room again.
 */
public class ODScreenRequestVideoListManager {
	private static final ODScreenRequestVideoListManager instance = new ODScreenRequestVideoListManager();
	private final Set<String> uids = new LinkedHashSet<String>();

	public static ODScreenRequestVideoListManager getInstance() {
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
			room.cancelAllView(null);
			return;
		}
		String[] ids = uids.toArray(new String[uids.size()]);
		AVView[] views = new AVView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = new AVView();
			views[i].videoSrcType = AVView.VIDEO_SRC_TYPE_SCREEN;
		}
		room.requestViewList(ids, views, ids.length, null);
	}
}
