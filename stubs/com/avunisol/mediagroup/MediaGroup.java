// Stand-in for the media-group SDK (com.avunisol, the audio-video engine's group layer, not served): a plain local
// group of media users that lets the app's dating-room media code run; no native engine.
package com.avunisol.mediagroup;

import android.content.ContentValues;
import android.content.Context;

import com.avunisol.mediatools.Json2PE;
import com.avunisol.mediauser.MediaUser;
import com.cyvalix.OpenSdkMedia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The room's media users by uid. Action 0 creates a user ({uid, userType}, the type must be in the
 * loaded config), action 5 deletes one (uid).
 */
public class MediaGroup {
	private static final MediaGroup instance = new MediaGroup();
	private final Map<String, MediaUser> users = new LinkedHashMap<String, MediaUser>();
	private OpenSdkMedia media;
	private Context context;
	private ContentValues values;
	private MediaRoomEnterInfo enterInfo;

	public static MediaGroup getInstance() {
		return instance;
	}

	public void setMedia(OpenSdkMedia media) {
		this.media = media;
	}

	public void init(Context context, ContentValues values) {
		this.context = context;
		this.values = values;
	}

	/**
	 * False before init or without a media back end.
	 */
	public boolean enterRoom(MediaRoomEnterInfo info) {
		if (context == null || media == null || info == null) {
			return false;
		}
		enterInfo = info;
		return true;
	}

	public boolean exitRoom() {
		boolean entered = enterInfo != null;
		enterInfo = null;
		return entered;
	}

	public synchronized void clear() {
		for (MediaUser user : users.values()) {
			user.stop();
		}
		users.clear();
	}

	public synchronized MediaUser getUser(String uid) {
		return users.get(uid);
	}

	public synchronized boolean executeAction(int action, Object arg) {
		if (action == 0 && arg instanceof String[] && ((String[]) arg).length == 2) {
			String[] a = (String[]) arg;
			if (users.containsKey(a[0]) || Json2PE.getPipelines(a[1]) == null) {
				return false;
			}
			users.put(a[0], new MediaUser(a[0], a[1]));
			return true;
		}
		if (action == 5 && arg instanceof String) {
			MediaUser user = users.remove(arg);
			if (user == null) {
				return false;
			}
			user.stop();
			return true;
		}
		return false;
	}

	/**
	 * The stand-in group keeps no counters: every value is 0.
	 */
	public long query(long key) {
		return 0;
	}
}
