/*
 * Groups room-related constant namespaces as nested interfaces, none of which declares members
 * here.
 */
package com.tencent.extroom.room.config;

public interface RoomConst {

    public interface LinkMicRoomType {
    }

    public interface MicOnType {
    }

    public interface RoomEventId {
    }

    public interface RoomLiveType {
    }

    public interface RoomType {
    }
}
