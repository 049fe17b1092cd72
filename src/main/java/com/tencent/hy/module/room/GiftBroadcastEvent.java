/*
 * Carries one gift broadcast in a room: the uin, benefitUin and playUin users, the gift and its
 * count, combo state, effect and display data, timing, and a PlayTimeMonitor. copyFrom fills this
 * event from another, making new lists and a new MedalInfo but sharing the other objects. dump and
 * toString build log text.
 */
package com.tencent.hy.module.room;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.widget.animation.BaseFullScreenLottie;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftBroadcastEvent implements Serializable{

	/** 礼物发送源 */
	public static final int SEND_GIFT_FROM_GRAB_HEADLINES = 0x1;

	public boolean isSpecialNumGift = false;

	public long uin;
	public String uName;

	public long anchorval;

    public int comboCount;
    public long comboSeq;
    public PointF comboPoint;

	public long benefitUin;
    public long playUin;
    public long giftid;
    public int giftnum;

	public String comment;

	public int fromType;

	public MedalInfo medalInfo;

    /**
     * 动画url
     */
    public String apngUrl;

    /**
     * 礼物效果的数量
     */
    public int effectNum;

    /**
     * 效果ID
     */
    public String effectId;

    /**
     * 送礼类型
     */
    public int giftType;

    /**
     * 送礼子类型
     */
    public int subGiftType;

    /**
     * 信息持续显示时间
     */
    public int duration;

    /**
     * 透传信息，多个
     */
    public List<pbpaygiftsvr.TransparentMsg> lsTransMsg;


    public long roomid;
    public long subroomid;

    /**
     * 动效文字
     */
    public String effectWording;

    /**
     * 效果类型
     */
    public int effectType;

	public String benefitName;
	public String playName;

    /**
     * Starts at 0; SEND_GIFT_FROM_GRAB_HEADLINES (1) is the one named value, and copyFrom carries
     * it across.
     */
    public int sendGiftFrom = 0;

    public long headTimestamp;
	public String headKey;
	public String headUrl;
	public String giftName;
	public String giftIcon;
    public Bitmap giftIconBitmap;
	public long giftTimestamp;

    public long recvTime;

    /**
     * 后台定制的动效坐标
     */
    public List<Point> customizedPoints;

    /**
     * 连麦接单评论
     */
    public String linkMickGiftComment;

    /**
     * Each event owns a fresh monitor whose startTime begins at -1; copyFrom does not touch it, so
     * a copy keeps its own timings.
     */
    public PlayTimeMonitor playTimeMonitor = new PlayTimeMonitor();

    public BaseFullScreenLottie baseFullScreenLottie;
    public int totalPrice;

    /**
     * Overwrites most fields with giftEvent's, which must be non-null because its fields are read
     * directly. isSpecialNumGift, subGiftType, effectWording, headTimestamp, recvTime,
     * playTimeMonitor, baseFullScreenLottie and totalPrice are not copied and keep this event's
     * values.
     */
    public void copyFrom(GiftBroadcastEvent giftEvent) {

		giftType = giftEvent.giftType;
		uin = giftEvent.uin;
		uName = giftEvent.uName;
        benefitUin = giftEvent.benefitUin;
		benefitName = giftEvent.benefitName;
		playUin = giftEvent.playUin;
		playName = giftEvent.playName;
		roomid = giftEvent.roomid;
        subroomid = giftEvent.subroomid;
        giftid = giftEvent.giftid;
		giftnum = giftEvent.giftnum;
		anchorval = giftEvent.anchorval;
        giftName = giftEvent.giftName;
        // The new ArrayList holds the same Point objects. When the source list is null, this
        // event's own list is left as it was, not cleared.
        if (giftEvent.customizedPoints != null) {
            customizedPoints = new ArrayList<>(giftEvent.customizedPoints);
        }
		comboSeq = giftEvent.comboSeq;
		comboCount = giftEvent.comboCount;
        // comboPoint is shared rather than copied, so changing its x or y on one event changes it
        // on both.
        comboPoint = giftEvent.comboPoint;
		giftIcon = giftEvent.giftIcon;
		giftTimestamp = giftEvent.giftTimestamp;
		headKey = giftEvent.headKey;
		headUrl = giftEvent.headUrl;
        apngUrl = giftEvent.apngUrl;
        effectNum = giftEvent.effectNum;
        effectId = giftEvent.effectId;
        effectType = giftEvent.effectType;
        comment = giftEvent.comment;
        duration = giftEvent.duration;
        // A new MedalInfo is created and filled from the source's, so the two events do not share
        // it.
        medalInfo = new MedalInfo();
        medalInfo.copyFrom(giftEvent.medalInfo);
        fromType = giftEvent.fromType;

        linkMickGiftComment = giftEvent.linkMickGiftComment;
        sendGiftFrom = giftEvent.sendGiftFrom;
        // A null or empty source list leaves this event's lsTransMsg unchanged; otherwise a new
        // list holds the same message objects.
        if (giftEvent.lsTransMsg != null && !giftEvent.lsTransMsg.isEmpty()) {
            lsTransMsg = new ArrayList<>(giftEvent.lsTransMsg);
        }
        // The bitmap is shared by reference.
        giftIconBitmap = giftEvent.giftIconBitmap;
	}

	/**
	 * Short log line of ids, gift, combo and the customizedPoints count, which is 0 when the list
	 * is null.
	 */
	public String dump(){
		String ret = "playuin:" + playUin + " uin:" + uin
		+ " gifttype" + giftType    // 礼物类型
        + " roomid:" + roomid + " subroomid:"+ subroomid
        + " giftid:" + giftid + " giftnum:" + giftnum
        + " combseq:"+ comboSeq +" combcount:"+comboCount
        + " points:" + (customizedPoints != null ? customizedPoints.size() : 0)
        + "linkMickGiftComment" + linkMickGiftComment;
		return ret;
	}

    /**
     * Longer log form that also prints head, effect, timing and medal fields; customizedPoints and
     * medalInfo are printed through their own toString.
     */
    @Override
    public String toString() {
        return "GiftBroadcastEvent{" +
                "giftType=" + giftType +
                ", uin=" + uin +
                ", headTimestamp=" + headTimestamp +
                ", headKey='" + headKey + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", uName='" + uName + '\'' +
                ", benefitUin=" + benefitUin +
                ", benefitName='" + benefitName + '\'' +
                ", playUin=" + playUin +
                ", playName='" + playName + '\'' +
                ", roomid=" + roomid +
                ", subroomid=" + subroomid +
                ", giftid=" + giftid +
                ", giftnum=" + giftnum +
                ", anchorval=" + anchorval +
                ", giftName='" + giftName + '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", giftTimestamp=" + giftTimestamp +
                ", customizedPoints=" + customizedPoints +
                ", comboSeq=" + comboSeq +
                ", comboCount=" + comboCount +
                ", comboPoint=" + comboPoint +
                ", recvTime=" + recvTime +
                ", apngUrl='" + apngUrl + '\'' +
                ", effectNum=" + effectNum +
                ", effectId='" + effectId + '\'' +
                ", effectType='" + effectType + '\'' +
                ", effectWording='" + effectWording + '\'' +
                ", comment='" + comment + '\'' +
                ", duration=" + duration +
                ", fromType=" + fromType +
                ", medalInfo=" + medalInfo +
                '}';
    }
}
