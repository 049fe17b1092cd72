/*
 * Copies the cover timestamp, room name, k_flag and announcement out of a parsed GetRoomInfoRsp
 * into plain fields for OnGetRoomInfo listeners.
 */
package com.tencent.extroom.roomframework.protocol.model;

import com.tencent.ilive_user_room.ilive_user_room;

public class ExtRoomInfo {

    public long coverTs;

    public String roomName;

    public int kFlag;

    public String announcement;

    /**
     * Yields null when rsp or its nested room info is null, so the callback can receive null.
     */
    public static ExtRoomInfo fromRsp(ilive_user_room.GetRoomInfoRsp rsp){
        if (rsp == null){
            return null;
        }
        ilive_user_room.RoomInfo ridRoomInfo = rsp.info.get();
        if (ridRoomInfo == null) {
            return null;
        }
        ExtRoomInfo roomInfo = new ExtRoomInfo();
        roomInfo.coverTs = ridRoomInfo.cover_ts.get();
        roomInfo.roomName = ridRoomInfo.room_name.get();
        roomInfo.kFlag = ridRoomInfo.k_flag.get();
        roomInfo.announcement = ridRoomInfo.announcement.get();
        return roomInfo;
    }
}
