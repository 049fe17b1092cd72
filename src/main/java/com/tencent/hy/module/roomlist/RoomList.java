package com.tencent.hy.module.roomlist;

/**
 * The room-list service: the account creates it at login and keeps it in the protocol context as
 * "roomlist_service", and releases it at logout. It holds nothing the callers read yet.
 */
public class RoomList {

    public void release() {
    }
}
