package com.tencent.hy.module.roomlist;

/**
 * A room's own data as the room list and the enter-room reply give it.
 */
public class RoomInfo {
    public long roomId;
    public long passRoomId;
    public long subRoomId;
    public String roomName;
    public int shortId;
    public long logoTimestamp;
    public long coverPic;
    public long coverPicVersion;
    public String coverUrl;
    public int userNum;
}
