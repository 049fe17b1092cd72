package com.tencent.hy.module.roomlist;

/**
 * What a web (H5) gift effect is played with: the gift's effect and the sender and receiver.
 */
public class WebGiftInfo {
    public long uin;
    public String effectId;
    public String comment;
    public String giftName;
    public String userName;
    public String headKey;
    public String headUrl;
    public String playName;
    public long playUin;
    public String extraData;
}
