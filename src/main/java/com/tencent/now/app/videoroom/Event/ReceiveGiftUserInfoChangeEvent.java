package com.tencent.now.app.videoroom.Event;

import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.List;

/**
 * 礼物收礼人变化
 *
 */
public class ReceiveGiftUserInfoChangeEvent {
    /**
     * flag, name and id come from the constructor. giftId starts at GiftStateConfig.DEFAULT_ID.
     * Other fields stay null or false until set.
     */
    public boolean flag = false;
    public String name;
    public long id;
    public long giftId = GiftStateConfig.DEFAULT_ID;
    public int giftType;
    public String desc;
    public String title;
    public boolean special = false;
    public List<pbpaygiftsvr.TransparentMsg> transparentMsgs;
    // the user who receives (plays) the gift, when it is not the beneficiary; a host must be on the seat
    // (needCheckHost), otherwise noHostTip is shown
    public String receiverName;
    public long receiverUid = GiftStateConfig.DEFAULT_ID;
    public boolean needCheckHost = false;
    public String noHostTip;

    public ReceiveGiftUserInfoChangeEvent(boolean flag, String name, long id) {
        this.flag = flag;
        this.name = name;
        this.id = id;
    }
}
