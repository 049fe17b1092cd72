/*
 * Declares the gift and balance operations that room code calls through an interface;
 * GiftDataHelper implements it by forwarding to GiftService and BalanceHelper. Queries deliver
 * their results through GiftService listener types. The present methods return a boolean and take
 * an OnPresentGiftError callback.
 */
package com.tencent.now.app.room.helper;

import android.graphics.Point;

import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.List;

public interface GiftDataProxy
{
    boolean hasEnoughBalance();

    long getBalance();

    /**
     * Results arrive through the listener, not a return value; an implementation may skip the call
     * entirely, as GiftDataHelper does when its service is null.
     */
    void queryGiftInfo(long roomId, int type, int useType, GiftService.OnQueryGiftInfoListener l);

    void queryGiftInfoById(long id, GiftService.OnQueryGiftInfoListener listener);
    
    void queryRepositoryGifts(long id, int type, GiftService.OnQueryRepositoryGiftsListener onQueryRepositoryGiftsListener);
    
    GiftInfo getGiftInfo(int senderType, long receiverId, boolean isGuide);
    
    /**
     * Returns nothing and takes no error callback, unlike the present methods below.
     */
    void sendBatchGift(long anchorId, long roomId, long giftId, long train, long temId, long seq, MedalInfo medal,
            int giftPrice, int count, long gfIndex, List<pbpaygiftsvr.TransparentMsg> list);

    void presentGiftOver(long auin, long roomId, long subRoomId, long giftId, long comboSeq, long comboCount, MedalInfo md,
            int fromType, int fromWhere, long playUin, List<pbpaygiftsvr.TransparentMsg> msgComTransList);

    boolean canPresentGift(long id, long giftId);
    
    boolean isGiftAvailable(long boxId, long id, long giftId, int giftPrice);
    
    /**
     * The three present variants differ in their extra data: the medal only, a sequence with user
     * type and lyric flag, or a list of screen points.
     */
    boolean presentGift(long anchorId, long roomId, long giftId, long train, MedalInfo medalInfo, int giftPrice, int count, String panelSource, int panelType, int useType, long sendType, List<pbpaygiftsvr.TransparentMsg> list, GiftService.OnPresentGiftError onPresentGiftError);

    boolean presentGiftLong5(long anchorId, long roomId, long giftId, long train, long seq, int giftPrice, int count, MedalInfo medal, int userType, int isLyricist, String panelSource, int panelType, int usetype, long sendType, List<pbpaygiftsvr.TransparentMsg> list, GiftService.OnPresentGiftError onPresentGiftError);

    boolean presentGiftWithPoints(long anchorId, long roomId, long giftId, long train, MedalInfo medal, List<Point> points, int giftPrice, int count, String panelSource, int panelType, int usetype, long sendType, List<pbpaygiftsvr.TransparentMsg> list, GiftService.OnPresentGiftError onPresentGiftError);
}
