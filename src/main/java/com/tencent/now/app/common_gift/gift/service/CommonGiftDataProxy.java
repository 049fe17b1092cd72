/*
 * Declares the gift service operations: sending a gift in full or simple form, sending a gift
 * message, querying gift lists, a room's gift info and repository gifts, reading the balance and
 * checking availability. Query results come back through listener callbacks, not return values.
 */
package com.tencent.now.app.common_gift.gift.service;

import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.List;
import java.util.Map;

public interface CommonGiftDataProxy {
    /**
     * 送礼
     */
    boolean presentGift(long receiver, long giftId, long giftNum, long giftType, long lFeeType, int iGiftBundleId,
        int iSendSeqId, MedalInfo medalInfo, int payType, int presentType, String extendInfo, int from, int iRespId,
        long sessionId, List<pbpaygiftsvr.TransparentMsg> transparentMsgList, GiftBroadcastEvent giftBroadcastEvent,
        CommonGiftPbHelper.IPresentGiftListener listener, CommonGiftPbHelper.OnPresentGiftError onPresentGiftError);

    boolean presentGiftSimple(long receiver, long giftId, long giftNum, long giftType, MedalInfo medalInfo,
        int payType, int presentType, String extInfo, int from, int iRespId, long sessionId,
        List<pbpaygiftsvr.TransparentMsg> transparentMsgList, GiftBroadcastEvent presentGift,
        CommonGiftPbHelper.IPresentGiftListener listener, CommonGiftPbHelper.OnPresentGiftError onPresentGiftError);

    void queryGiftInfoList(long uin, int type, int count, OnQueryGiftInfoListener queryGiftInfoListener);

    /**
     * GiftModel forwards onGiftInfoMap unchanged but holds back onGiftInfo until effect resolution
     * finishes; a null giftInfo is passed on directly.
     */
    interface OnQueryGiftInfoListener {
        void onGiftInfoMap(boolean success, Map<Integer, List<GiftInfo>> giftInfoList);

        void onGiftInfo(boolean success, GiftInfo giftInfo);
    }

    boolean isAvailable();

    void sendGiftMsg(long receiver, long giftId, long giftNum, long giftType, long lFeeType, long lSumGiftNum,
        MedalInfo medalInfo, int payType, int presentType, long sessionId,
        List<pbpaygiftsvr.TransparentMsg> transparentMsgList);

    long getBalance();

    void queryRepositoryGifts(long uid, int orderID, CommonGiftPbHelper.OnQueryRepositoryGiftsListener listener);

    /**
     * GiftModel calls this with its own roomId and resolves effects from the single GiftInfo
     * delivered to onGiftInfo.
     */
    void queryGiftInfo(long roomId, OnQueryGiftInfoListener onQueryGiftInfoListener);
}
