package com.tencent.pe.core;

import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.impl.rtmp.MediaRoomRtmp;
import com.tencent.pe.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Makes the rooms of the PE config: type 1 is the OpenSDK room, type 2 the RTMP room. Each room
 * gets its entry of the config's "rooms" and the whole config for the pipelines.
 */
public class MediaRoomBuilder {
	public static final int ROOM_OPENSDK = 1;
	public static final int ROOM_RTMP = 2;
	private static MediaRoomBuilder instance = new MediaRoomBuilder();
	private HashMap<Integer, MediaRoom> rooms = new HashMap<Integer, MediaRoom>();

	public static MediaRoomBuilder getInstance() {
		return instance;
	}

	/**
	 * A new room of the type, or null for an unknown type.
	 */
	public MediaRoom build(int roomType) {
		MediaRoom room;
		if (roomType == ROOM_OPENSDK) {
			room = new MediaRoomOpenSDK();
		} else if (roomType == ROOM_RTMP) {
			room = new MediaRoomRtmp();
		} else {
			return null;
		}
		HashMap<String, Object> config = MediaElementBuilder.getInstance().getElements();
		HashMap<String, Object> buildMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> roomList = MapUtils.getList(config, "rooms");
		if (roomList != null) {
			for (HashMap<String, Object> roomMap : roomList) {
				if (MapUtils.getInt(roomMap, "roomType", -1) == roomType) {
					buildMap = roomMap;
					break;
				}
			}
		}
		room.setBuildAndPipelineJson(buildMap, config);
		rooms.put(roomType, room);
		return room;
	}

	public MediaRoom createRoom(int sdkType) {
		return build(sdkType);
	}

	/**
	 * The room last built for the type, built now when there is none.
	 */
	public MediaRoom getRoom(int roomType) {
		MediaRoom room = rooms.get(roomType);
		if (room == null) {
			room = build(roomType);
		}
		return room;
	}
}
