/*
 * Holds one grab-headline message, filled by GrabHeadlineDataMgr from a push or a fetch; fields
 * the server leaves out keep Java defaults (0 or null).
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.data;

public class GrabHeadlineMsg
{
    public long senderUid;
    public String senderLogo;
    public String senderNick;
    public long receiverUid;
    public String receiverLogo;
    public String receiverNick;
    public int giftId;
    public int giftNum;
    public long giftAmt;
    public String giftName;
    public long baseLevelCoin;
    public long serverCurTs;
    /**
     * Expiry time in seconds; the message counts as expired once server time in seconds reaches
     * it.
     */
    public long nextTs;
    public String broadcastMsg;
    public String jumpUrl;
    public boolean notified = false;

    @Override
    public String toString()
    {
        // Only the uids, nextTs and broadcast text are included in the log output.
        StringBuilder builder = new StringBuilder();

        builder.append("GrabHeadlineMsg[");
        builder.append("senderUid = ").append(senderUid).append(", ");
        builder.append("recevierUid = ").append(receiverUid).append(", ");
        builder.append("mNextTs = ").append(nextTs).append(", ");
        builder.append("mBroadcastMsg = ").append(broadcastMsg);
        builder.append("]");

        return builder.toString();
    }
}
