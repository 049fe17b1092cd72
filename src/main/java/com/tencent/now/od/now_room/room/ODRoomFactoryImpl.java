/*
 * Room factory for the custom room: any moduleID yields a new DatingRoomPluginBootstrap, and
 * createRoomProvider returns null instead of a provider.
 */
package com.tencent.now.od.now_room.room;

import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.extroom.roomframework.IExtRoomFactory;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomPluginBootstrap;

/**
 * 定制房间
 */

public class ODRoomFactoryImpl implements IExtRoomFactory {

	@Override
	public ExtBaseBootstrap createRoomBootstrap(int moduleID) {
		return new DatingRoomPluginBootstrap();
	}

	@Override
	public IRoomProvider createRoomProvider() {
		return null;
	}
}
