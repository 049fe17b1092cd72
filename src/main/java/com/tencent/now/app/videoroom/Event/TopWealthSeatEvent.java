/*
 * Field-only holder pairing a numeric uin with a string uid and nickname.
 */
package com.tencent.now.app.videoroom.Event;

public class TopWealthSeatEvent {

    public long uin;
    public String uid;
    public String nickName;

}
