package com.tencent.hy.module.roomlist;

/**
 * Posted through NotificationCenter with the answer to a paid gift request. A failed request only
 * carries result (and subCode when the server gives one).
 */
public class PresentGiftEvent {
    public int result;
    public int subCode;
    public int giftType;
    public long giftId;
    public long uin;
    public long roomId;
    public long subRoomId;
    public long balance;
}
