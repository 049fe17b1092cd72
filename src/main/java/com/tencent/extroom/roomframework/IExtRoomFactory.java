package com.tencent.extroom.roomframework;

import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;

/**
 * A room type's factory, named in assets/config_room.json. ExtRoomConfigCenter instantiates it and calls these two
 * methods by name through reflection.
 */
public interface IExtRoomFactory {
    ExtBaseBootstrap createRoomBootstrap(int module);

    IRoomProvider createRoomProvider();
}
