/*
 * Factory that supplies the K-song room's bootstrap and its room status provider to the room
 * framework.
 */
package com.tencent.extroom.ksong.room;

import com.tencent.extroom.ksong.room.uiconfig.KRoomPluginBootstrap;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusProvider;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.extroom.roomframework.IExtRoomFactory;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;

public class KRoomFactoryImpl implements IExtRoomFactory {
    @Override
    public ExtBaseBootstrap createRoomBootstrap(int busiType) {
        // The business type is ignored, so every request gets a new KRoomPluginBootstrap.
        return new KRoomPluginBootstrap();
    }

    @Override
    public IRoomProvider createRoomProvider() {
        return new KRoomStatusProvider();
    }
}
