package com.tencent.pe.core;

import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A media room: the users made from its entry of the PE config, the room's settings that every
 * user gets, and the observers of its events. The SDK rooms override entering and leaving.
 */
public class MediaRoom extends MediaBase {
	protected Logger logger = LoggerFactory.getLogger("MediaPESdk|" + getClass().getName());
	/** The room's settings; each user gets them when created and when they change. */
	protected MediaDictionary roomDictionary = new MediaDictionary();
	protected MediaDictionary config = roomDictionary;
	protected MediaRoomInfo roomInfo;
	protected MediaDictionary mediaInfo;
	protected MediaUser mediaUser;
	protected int heartbeatInterval = 0;

	protected HashMap<String, Object> buildMap = new HashMap<String, Object>();
	protected HashMap<String, Object> pipelineMap = new HashMap<String, Object>();
	private HashMap<String, MediaUser> users = new HashMap<String, MediaUser>();
	private dispatchMessagerMgr.dispatchMessager dispatcher = dispatchMessagerMgr.getInstance().createDispatcher();

	public void setBuildAndPipelineJson(HashMap<String, Object> buildMap, HashMap<String, Object> pipelineMap) {
		if (buildMap != null) {
			this.buildMap = buildMap;
			heartbeatInterval = MapUtils.getInt(buildMap, "heartbeatInterval", 0);
		}
		if (pipelineMap != null) {
			this.pipelineMap = pipelineMap;
		}
	}

	/**
	 * Makes the user of the type named in the room's "users" list with its pipelines, or null
	 * when the room has no such user. A user made again replaces the one before.
	 */
	public MediaUser createUser(String userType) {
		HashMap<String, Object> userInfo = null;
		ArrayList<HashMap<String, Object>> userList = MapUtils.getList(buildMap, "users");
		if (userList != null) {
			for (HashMap<String, Object> info : userList) {
				if (userType != null && userType.equalsIgnoreCase(MapUtils.getString(info, "elementname"))) {
					userInfo = info;
					break;
				}
			}
		}
		if (userInfo == null) {
			logger.error("createUser no user type {}", userType);
			return null;
		}
		ArrayList<Object> pipelineList = new ArrayList<Object>();
		ArrayList<HashMap<String, Object>> pipelines = MapUtils.getList(pipelineMap, "pipelines");
		if (pipelines != null) {
			pipelineList.addAll(pipelines);
		}
		MediaUser user = MediaUser.create(userType, userInfo, pipelineList);
		user.setParent(this);
		users.put(userType, user);
		mediaUser = user;
		if (!roomDictionary.isEmpty()) {
			MediaDictionary settings = new MediaDictionary();
			settings.putAll(roomDictionary);
			user.applyDictionary(settings);
		}
		return user;
	}

	public MediaUser getUser(String openId) {
		return users.get(openId);
	}

	/**
	 * Releases the user and takes it out of the room; false when it is not in the room.
	 */
	public boolean removeUser(MediaUser user) {
		if (user == null) {
			return false;
		}
		boolean found = users.values().remove(user);
		if (mediaUser == user) {
			mediaUser = null;
		}
		user.release();
		user.setParent(null);
		return found;
	}

	public boolean deleteUser(MediaUser user) {
		return removeUser(user);
	}

	public boolean enterRoom(MediaRoomInfo info) {
		return enterAVRoom2(info);
	}

	public boolean enterAVRoom2(MediaRoomInfo info) {
		roomInfo = info;
		return false;
	}

	public boolean exitRoom(Boolean fastSwitch) {
		return exitAVRoom(fastSwitch);
	}

	public boolean exitAVRoom(Boolean fastSwitch) {
		roomInfo = null;
		return true;
	}

	public boolean applyConfig(MediaDictionary config) {
		return applyDictionary(config);
	}

	/**
	 * The room keeps the values and hands them to every user.
	 */
	@Override
	public boolean applyDictionary(MediaDictionary dict) {
		if (dict == null) {
			return false;
		}
		roomDictionary.putAll(dict);
		for (MediaUser user : new ArrayList<MediaUser>(users.values())) {
			user.applyDictionary(dict);
		}
		return true;
	}

	public boolean putValue(String key, Object value) {
		return applyDictionary(new MediaDictionary(key, value));
	}

	public void reportHeartbeat() {
	}

	public String getQualityParam() {
		return "";
	}

	public String getQualityTips() {
		return getQualityParam();
	}

	public void addEventObserver(IMediaEventDelegate observer, List<Integer> interestedEvents) {
		dispatcher.setObserver(observer, interestedEvents);
	}

	public void removeEventObserver(IMediaEventDelegate observer) {
		dispatcher.removeObserver(observer);
	}

	/**
	 * Events of the room and of its users reach the room's observers on the main thread.
	 */
	@Override
	protected void postEvent2(int nEventId, Object event) {
		dispatcher.dispatchEvent(nEventId, event instanceof MediaDictionary ? (MediaDictionary) event : null);
	}
}
