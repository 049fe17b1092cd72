/*
 * Holder for one switchable room id. Equality and hash depend only on that id, so two instances
 * with the same id are equal.
 */
package com.tencent.now.od.odroom.logic;

/**
 * 存储每个roomid对应的信息
 */
public class ODSwitchRoomInfo {
    public int roomId;

    public ODSwitchRoomInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        ODSwitchRoomInfo switchInfo = (ODSwitchRoomInfo) obj;
        return roomId == switchInfo.roomId;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, consistent with equals.
        return roomId;
    }

    @Override
    public String toString() {
        return "ODSwitchRoomInfo{" +
                "roomId=" + roomId +
                '}';
    }
}
