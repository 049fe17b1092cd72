package com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data;

import java.io.Serializable;

/**
 * The gift the "kiss" dialog offers: recharged and sent to the anchor in one go.
 */
public class GiftData implements Serializable {
    public long giftId;
    public String giftName;
    public String iconUrl;
    public int price;
}
