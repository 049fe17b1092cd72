/*
 * Immutable scroll message holding its display type (1 or 2) and text.
 */
package com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.data;

public class GiftScrollMsgItem {
    public final int type;
    public final String msg;

    public GiftScrollMsgItem(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
