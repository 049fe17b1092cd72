/*
 * Has two separate steps. fetch reads the offer from the server and turns it into DialogData.
 * rechargeAndSend later pays for the gift that data names and presents it. No state is kept
 * between the calls, so the caller must hold the DialogData itself. Payment goes through Pay, and
 * the gift goes out through the GiftService passed in, only from the payment's success callback.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data;

import android.app.Activity;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.FirstRechargeProto;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.pay.Pay;

/**
 * The one-yuan "kiss" offer for users who never recharged: fetches it (0x6690/2), and recharges
 * through the billing service, then sends the gift to the anchor once the payment went through.
 */
public class OldGiftDataFetcher {

    public interface IOldGiftDataFetcherListener {
        void setDialogData(DialogData data);
    }

    /**
     * The listener hears only of success. On a parse error, a nonzero result, a missing gift or a
     * channel error nothing is called back, and the caller simply gets no dialog.
     */
    public void fetch(final IOldGiftDataFetcherListener listener) {
        new CsTask().setCmd(0x6690).setSubCmd(2)
                .setRecvCallback(bytes -> {
                    FirstRechargeProto.GetKissGiftRsp rsp = new FirstRechargeProto.GetKissGiftRsp();
                    try {
                        rsp.mergeFrom(bytes);
                    } catch (InvalidProtocolBufferMicroException e) {
                        LogUtil.logException("OldGiftDataFetcher", e);
                        return;
                    }
                    // A response with result 0 but no gift is dropped too, because the dialog
                    // cannot show an offer without one.
                    if (rsp.result.get() != 0 || !rsp.gift.has()) {
                        return;
                    }
                    DialogData data = new DialogData();
                    data.type = rsp.type.get();
                    data.uinType = rsp.uin_type.get();
                    data.chargeAmount = rsp.charge_amount.get();
                    data.title = rsp.title.get();
                    GiftData gift = new GiftData();
                    gift.giftId = rsp.gift.gift_id.get();
                    gift.giftName = rsp.gift.gift_name.get();
                    gift.iconUrl = rsp.gift.icon_url.get();
                    gift.price = rsp.gift.price.get();
                    data.giftData = gift;
                    // Every field of the response is copied, including type and uinType. They
                    // travel through the dialog and come back in its click callbacks.
                    listener.setDialogData(data);
                })
                .setErrorCallback((code, msg) -> LogUtil.e("OldGiftDataFetcher", "fetch error " + code + " " + msg))
                .sendMessage(new FirstRechargeProto.GetKissGiftReq());
    }

    /**
     * Recharges the gift's price; when paid, the gift goes to the room's anchor (uinType is the
     * receiver kind the offer names; the anchor is the only receiver this dialog offers).
     */
    public void rechargeAndSend(final int uinType, final GiftData data, final GiftService giftService,
            final RoomContext roomContext, ThreadCenter.HandlerKeyable key, Activity activity) {
        // Missing data, room or activity makes the call return silently, before any payment
        // starts.
        if (data == null || roomContext == null || activity == null) {
            return;
        }
        // The amount paid is the gift's price from GiftData. The offer's chargeAmount is not used
        // here.
        recharge(data.price, key, activity, new Pay.OnPayResultListener() {
            @Override
            public void onSuccess(int coin) {
                // giftService is checked only after payment has succeeded. Without it, the payment
                // stands and nothing is sent.
                if (giftService == null) {
                    return;
                }
                LogUtil.i("OldGiftDataFetcher", "paid, send gift " + data.giftId + " uinType " + uinType);
                // The anchor's uid is the receiver, in the room's main and sub room. The remaining
                // gift arguments are passed as null, zero or empty.
                giftService.presentGift(roomContext.getAnchorUid(), roomContext.getMainRoomId(), roomContext.getSubRoomId(),
                        data.giftId, null, 0, 0, "", 0, roomContext.roomType, roomContext.getAnchorUid(), null, null);
            }

            @Override
            public void onFailure(APMidasResponse response) {
                // Failure and cancel are only logged. No gift is sent and the caller is not told.
                LogUtil.e("OldGiftDataFetcher", "recharge failed");
            }

            @Override
            public void onCancel() {
                LogUtil.i("OldGiftDataFetcher", "recharge cancelled");
            }
        });
    }

    /**
     * Passes the amount to Pay together with key and activity. The extra string "-charge2-first"
     * is sent along with every first-recharge payment made here.
     */
    public void recharge(int chargeCount, ThreadCenter.HandlerKeyable key, Activity activity,
            Pay.OnPayResultListener listener) {
        Pay.payWithExtra(key, activity, chargeCount, listener, "-charge2-first");
    }
}
