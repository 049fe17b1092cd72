package com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data;

import java.io.Serializable;

/**
 * What the "kiss" dialog shows: its type and title, the gift, what the recharge costs, and the
 * receiver kind (uinType) the gift goes to.
 */
public class DialogData implements Serializable {
    public int type;
    public int uinType;
    public int chargeAmount;
    public String title;
    public GiftData giftData;
}
