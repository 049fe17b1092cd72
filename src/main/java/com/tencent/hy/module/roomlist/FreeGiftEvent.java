package com.tencent.hy.module.roomlist;

/**
 * Posted through NotificationCenter with the answer to a free gift request: type 0 query, type 1 give.
 */
public class FreeGiftEvent {
    public int type;
    public int result;
    public long roomId;
    public long subRoomId;
    public int onlineTime;
}
