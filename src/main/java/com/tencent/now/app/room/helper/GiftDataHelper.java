/*
 * Adapts a GiftService to the GiftDataProxy interface. Balance questions go to static
 * BalanceHelper calls, and each gift query or send is forwarded to the service passed to the
 * constructor, some under different method names. queryGiftInfo, queryGiftInfoById,
 * queryRepositoryGifts and presentGiftOver skip the call when the service is null, so their
 * listeners are never invoked. The other forwarding methods call the service directly and throw
 * NullPointerException on a null service.
 */
package com.tencent.now.app.room.helper;

import android.graphics.Point;

import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.List;

public class GiftDataHelper
{
    /**
     * Created in a field initializer, before the constructor assigns giftService. The anonymous
     * class reads the outer giftService field on each call, so it sees the constructor's value and
     * any later reassignment.
     */
    GiftDataProxy proxy = new GiftDataProxy()
    {
        @Override
        public boolean hasEnoughBalance()
        {
            // Returns BalanceHelper.queryBalance() unchanged; no amount is compared here.
            return BalanceHelper.queryBalance();
        }
        
        @Override
        public long getBalance()
        {
            return BalanceHelper.getLeftBalance();
        }

        @Override
        public void queryGiftInfo(long roomId, int type, int useType, GiftService.OnQueryGiftInfoListener l)
        {
            if(giftService != null)
            {
                giftService.queryGiftList(roomId,type,useType,l);
            }
        }
        
        @Override
        public void presentGiftOver(long auin, long roomId, long subRoomId, long giftId, long comboSeq, long comboCount,
                MedalInfo md, int fromType, int fromWhere, long playUin, List<pbpaygiftsvr.TransparentMsg> msgComTransList)
        {
            if(giftService != null)
            {
                giftService.presentGiftOver(auin, roomId, subRoomId, giftId, comboSeq, comboCount, md, fromType, fromWhere,
                        playUin, msgComTransList);
            }
        }

        @Override
        public void queryGiftInfoById(long id, GiftService.OnQueryGiftInfoListener listener)
        {
            if(giftService != null)
            {
                giftService.queryGiftInfo(id, listener);
            }
        }
        
        @Override
        public void queryRepositoryGifts(long id, int type,
                GiftService.OnQueryRepositoryGiftsListener onQueryRepositoryGiftsListener)
        {
            if (giftService != null)
            {
                giftService.queryRepositoryGifts(id, type, onQueryRepositoryGiftsListener);
            }
        }
        
        @Override
        public GiftInfo getGiftInfo(int senderType, long receiverId, boolean isGuide)
        {
            // Forwards to getGiftIfType with the same three arguments.
            return giftService.getGiftIfType(senderType, receiverId, isGuide);
        }
        
        @Override
        public boolean presentGift(long anchorId, long roomId, long giftId, long train, MedalInfo medal, int giftPrice,
                int count, String panelSource, int panelType, int useType, long sendType, List<pbpaygiftsvr.TransparentMsg> list, GiftService.OnPresentGiftError onPresentGiftError)
        {
            return giftService.presentGift(anchorId, roomId, giftId, train, medal, giftPrice, count, panelSource, panelType, useType, sendType, list, onPresentGiftError);
        }
        
        @Override
        public boolean presentGiftLong5(long anchorId, long roomId, long giftId, long train, long seq, int giftPrice,
                int count, MedalInfo medal, int user_type, int is_lyric, String panelSource, int panelType,
                int usetype, long sendType, List<pbpaygiftsvr.TransparentMsg> msgList,
                GiftService.OnPresentGiftError onPresentGiftError)
        {
            // Forwards to presentGiftWithType with the arguments in the same order and returns its
            // result.
            return giftService.presentGiftWithType(anchorId, roomId, giftId, train, seq, giftPrice, count, medal, user_type,
                    is_lyric, panelSource, panelType, usetype, sendType, msgList,
                    onPresentGiftError);
        }
        
        @Override
        public boolean presentGiftWithPoints(long anchorId, long roomId, long giftId, long train, MedalInfo medal, List<Point> points,
                int giftPrice, int count, String panelSource, int panelType, int useType, long sendType, List<pbpaygiftsvr.TransparentMsg> list, GiftService.OnPresentGiftError onPresentGiftError)
        {
            // Forwards to presentGiftAtSites, passing the point list through unchanged.
            return giftService.presentGiftAtSites(anchorId, roomId, giftId, train, medal, points, giftPrice, count, panelSource, panelType, useType, sendType, list, onPresentGiftError);
        }
        
        @Override
        public void sendBatchGift(long anchorId, long roomId, long giftId, long train, long temId, long seq, MedalInfo medal,
                int giftPrice, int count, long gfIndex, List<pbpaygiftsvr.TransparentMsg> list)
        {
            // Forwards to the service's eleven-argument presentGiftOver, passing temId, seq and
            // gfIndex by position.
            giftService.presentGiftOver(anchorId, roomId, giftId, train, temId, seq, medal, giftPrice, count, gfIndex, list);
        }
        
        @Override
        public boolean canPresentGift(long id, long giftId)
        {
            // canPresentGift maps to queryFreeGifts and isGiftAvailable maps to giveFreeGift; both
            // return the service's boolean as it is.
            return giftService.queryFreeGifts(id, giftId);
        }
        
        @Override
        public boolean isGiftAvailable(long boxId, long id, long giftId, int giftPrice)
        {
            return giftService.giveFreeGift(boxId, id, giftId, giftPrice);
        }
    };
    
    /**
     * Package-visible and not final, so it can be replaced after construction; the proxy uses the
     * new value on its next call.
     */
    GiftService giftService;
    
    public GiftDataHelper(GiftService giftService)
    {
        this.giftService = giftService;
    }
    
    public  GiftDataProxy getProxy()
    {
        return proxy;
    }
}
