/*
 * One gift row from a gift list response; fields the server leaves out stay 0 or null.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.data;

public class HeadlineGiftInfo
{
    public int giftId;
    public String giftName;
    public int giftNum;
    public long giftAmt;
    public String giftIcon;
    public int payType;
    public int giftType;
}
