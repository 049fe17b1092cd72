/*
 * Holds the state of a gift-sending dialog. The launch origin, link-mic biz id and topic-question
 * flag are read from a Bundle; gift, target and player values are set afterwards. Any uin at or
 * below zero counts as unset, and target, player and gift id start at DEFAULT_ID.
 * getDisplayDuration derives a duration from the gift type and launch origin.
 */
package com.tencent.now.app.videoroom.entity;

import android.os.Bundle;

import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.ArrayList;
import java.util.List;

public class GiftStateConfig
{
    private String giftDesc;
    private long targetUin = DEFAULT_ID;
    private int giftType;

    private String giftTitle;
    private List<pbpaygiftsvr.TransparentMsg> transparentMsgs;

    /**
     * Stays -1 without a Bundle. With a Bundle that lacks the key it becomes 0; only 1 counts as a
     * dialog launch.
     */
    public int launchFrom = -1;
    public int linkMicBizId;
    public boolean topicQuestionShow = false;  //topic question list show
    public boolean hasExtraFlag = false;
    public boolean hasSpecialFlag = false;
    // the gift dialog's link-mic state (1: the room is in link-mic), whether the receiver is locked,
    // whether the receiver was chosen from the link-mic seats, and whether link-mic gifts show in biz 3
    public int linkMicState;
    public boolean lockTarget = false;
    public boolean linkMicMode = false;
    public boolean showLinkMicGift = false;
    private int roomType;
    private String benefitName;
    private long playUin = DEFAULT_ID;
    private String playName;

    public GiftStateConfig(Bundle args)
    {
        if (args != null)
        {
            launchFrom = args.getInt("gift_dialog_launch_from", 0);
            linkMicBizId = args.getInt("link_mic_biz_id");
            topicQuestionShow = args.getBoolean("link_mic_topic_question_show", false);
        }
    }

    public void setGiftDesc(String giftDesc)
    {
        this.giftDesc = giftDesc;
    }

    public void setTargetUin(long uin)
    {
        targetUin = uin;
    }

    private long giftId = DEFAULT_ID;
    /**
     * Not final; the instance initializers of targetUin, playUin and giftId read it when each
     * object is built.
     */
    public static long DEFAULT_ID = -1L;

    public void setGiftId(long id)
    {
        this.giftId = id;
    }
    public long getGiftId()
    {
        return giftId;
    }

    public void setGiftTitle(String t)
    {
        giftTitle = t;
    }

    public String getGiftTitle()
    {
        return giftTitle;
    }

    public void setTransparentMsgs(List<pbpaygiftsvr.TransparentMsg> tmsgs)
    {
        // A null list keeps the previous one. Otherwise a copy is stored, so later changes to the
        // caller's list don't show here.
        if (tmsgs != null)
            this.transparentMsgs = new ArrayList<pbpaygiftsvr.TransparentMsg>(tmsgs);
    }

    public List<pbpaygiftsvr.TransparentMsg> getTransparentMsgs()
    {
        // Returns the stored list itself, or null if none was ever set.
        return this.transparentMsgs;
    }

    public void setGiftType(int type)
    {
        giftType =  type;
    }

    /**
     * 展示出来的描述
     */
    public String getGiftDesc()
    {
        return giftDesc;
    }

    /**
     * 获取目标uin
     */
    public long getTargetUin()
    {
        return targetUin;
    }

    public int getGiftType()
    {
        return giftType;
    }

    private final int maxCountA = 30;
    private final int maxCountB = 30;
    private final int maxCountC = 60;

    /**
     * Gift type 6001 gives 60 and is checked first, so it wins even on a dialog launch. Type 10001
     * or a dialog launch gives 30; anything else gives 0.
     */
    public int getDisplayDuration() {
        if (getGiftType() == 6001) {
            return maxCountC;
        }
        if (getGiftType() == 10001 || isDialogLaunch()) {
            return maxCountA;
        }
        return 0;
    }

    public void setRoomType(int roomType)
    {
        this.roomType = roomType;
    }

    public String getBenefitName()
    {
        return benefitName;
    }

    public void setBenefitName(String name)
    {
        benefitName = name;
    }

    public long getPlayUin()
    {
        return playUin;
    }

    public void setPlayUin(long uin)
    {
        playUin = uin;
    }

    public String getPlayName()
    {
        return playName;
    }

    public void setPlayName(String name)
    {
        playName = name;
    }

    /**
     * The gift goes to a user chosen among the link-mic seats instead of the anchor.
     */
    public boolean isLinkMicTarget()
    {
        // True only when link-mic mode is on and a receiver uin above zero is set.
        return linkMicMode && hasTargetUin();
    }

    public boolean isInLinkMic()
    {
        return linkMicState == 1;
    }

    public boolean hasTargetUin()
    {
        return !isInvalidUin(targetUin);
    }

    public boolean isDialogLaunch()
    {
        return launchFrom == 1;
    }

    /**
     * Zero and all negatives are invalid, DEFAULT_ID included.
     */
    public static boolean isInvalidUin(long uin)
    {
        return uin <= 0;
    }
}
