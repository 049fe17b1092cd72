package com.tencent.hy.module.roomlist;

/**
 * The room-list service: the account creates it at login and keeps it in the protocol context as
 * "roomlist_service", and releases it at logout. It answers room information queries.
 */
public class RoomList {

    private RoomInfoManager roomInfoManager = new RoomInfoManager();

    public RoomInfoManager getRoomInfoManager() {
        return roomInfoManager;
    }

    public void release() {
    }
}
