// Stand-in for the media collector's video request list (com.cyvalix.collector, outside code): the members whose
// camera video the receivers want, asked of the entered room (AVRoomMulti.requestViewList) on every change.
package com.cyvalix.collector;

import com.cyvalix.OpenSdkMedia;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

import java.util.LinkedHashSet;
import java.util.Set;

public class RequestVideoListManager {
	private static RequestVideoListManager instance;
	private final Set<String> identifiers = new LinkedHashSet<String>();

	public static synchronized RequestVideoListManager getInstance() {
		if (instance == null) {
			instance = new RequestVideoListManager();
		}
		return instance;
	}

	public synchronized void addRequest(String[] ids) {
		for (String id : ids) {
			identifiers.add(id);
		}
		refresh();
	}

	public synchronized void removeRequest(String[] ids) {
		for (String id : ids) {
			identifiers.remove(id);
		}
		refresh();
	}

	public synchronized void clear() {
		identifiers.clear();
		refresh();
	}

	public synchronized void refresh() {
		AVRoomMulti room = OpenSdkMedia.getInstance().getRoom();
		if (room == null) {
			return;
		}
		if (identifiers.isEmpty()) {
			room.cancelAllView(null);
			return;
		}
		String[] ids = identifiers.toArray(new String[identifiers.size()]);
		AVView[] views = new AVView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = new AVView();
		}
		room.requestViewList(ids, views, ids.length, null);
	}
}
