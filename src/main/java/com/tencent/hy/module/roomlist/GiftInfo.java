package com.tencent.hy.module.roomlist;

import java.util.List;

/**
 * One gift of the gift list, filled from pbgiftinfo.GiftInfoRsp by GiftService and
 * CommonGiftPbHelper (parseGiftInfo).
 */
public class GiftInfo {

    public long giftId;
    public String giftName;
    public int price;
    public int defaultNum;
    public int priority;
    public long timestamp;
    public String smallIcon;
    public String middleIcon;
    public String bigIcon;
    public int giftType;
    public String apngUrl;
    public String effectId;
    public String comment;
    public int style;
    public int speed;
    public int nobleType;
    public int effectType;
    public int giftScene;
    public String activeIcon;
    // read by the chat gift row; the gift list reply carries neither
    public int giftSubType;
    public String specialIcon;
    public int giftComment;
    public int hideGiftType;
    public boolean isLocked;
    // a locked gift the user's wealth level opens (set by the gift dialog)
    public boolean isUnlocked;
    public boolean isSelected;
    public int giftUsage;
    public int displayType;
    public int display;
    // click effects, by ascending effectNum
    public List<Effect> effects;
    public int tabType;
    // repository (package) gifts: how many the user holds
    public int giftNum;
    // 1: from the user's repository (package)
    public int fromRepository;
    public int accessLimit;
    // 1: a limited gift, sent only in tens (read by the room's gift panel; the gift list reply does not carry it)
    public int limitFlag;
    public String nobilityLevelUrl;
    public String extraData;

    public static class Effect {
        public int effectNum;
        public String effectId;
        public int effectType;
        public String effectWord;
    }

    public static class WordingData {
        public String wording;
        public String jumpUrl;
    }
}
