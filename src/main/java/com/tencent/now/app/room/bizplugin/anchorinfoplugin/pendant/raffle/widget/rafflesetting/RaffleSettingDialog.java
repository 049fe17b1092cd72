/*
 * A subclass of the setting dialog that adds a second request. Once the raffle config arrives, it
 * asks GiftService for this room's gift list. If any gifts come back, they replace the config's
 * user gifts as the join choices. It sends raffle type 1 and marks the room context as raffling
 * before the base class's success step. Only newInstance hands over the two services; made any
 * other way, both stay null and the dialog acts as the base one apart from the type.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.rafflesetting;

import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.raffle.RaffleProto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新版抽奖设置 (the anchor is in the new raffle's grey list): the same set-up as the original one,
 * but the gift a viewer sends to join may be any gift of this room's gift list, and a started
 * raffle marks the room as raffling.
 */
public class RaffleSettingDialog extends com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.RaffleSettingDialog {
    private GiftService giftService;
    private RoomContext roomContext;

    /**
     * giftService and roomContext are plain fields, not arguments. A dialog the system recreates
     * after a restore therefore has them null and keeps the config's own join gifts.
     */
    public static RaffleSettingDialog newInstance(long mainRoomId, long subRoomId, GiftService giftService, RoomContext roomContext) {
        RaffleSettingDialog dialog = new RaffleSettingDialog();
        dialog.setArguments(buildArgs(mainRoomId, subRoomId));
        dialog.giftService = giftService;
        dialog.roomContext = roomContext;
        return dialog;
    }

    @Override
    protected void onConfig(RaffleProto.GetCfgRsp rsp) {
        // The base call first shows the config's user gifts. The room's gift list, if it arrives,
        // replaces them later.
        super.onConfig(rsp);
        if (giftService == null || roomContext == null) {
            return;
        }
        giftService.queryGiftList(mainRoomId, roomContext.roomType, 0, new GiftService.OnQueryGiftInfoListener() {
            @Override
            public void onGiftList(boolean success, Map<Integer, List<GiftInfo>> giftListByTab, List<TabInfo> tabInfoList) {
                if (!success || giftListByTab == null) {
                    return;
                }
                List<RaffleProto.GiftInfo> gifts = new ArrayList<>();
                // Gifts of every tab are flattened in the map's iteration order, so a gift listed
                // in two tabs appears twice. Each gift id is narrowed to int.
                for (List<GiftInfo> tab : giftListByTab.values()) {
                    for (GiftInfo info : tab) {
                        RaffleProto.GiftInfo gift = new RaffleProto.GiftInfo();
                        gift.gift_id.set((int) info.giftId);
                        gift.name.set(ByteStringMicro.copyFromUtf8(info.giftName == null ? "" : info.giftName));
                        gift.price.set(info.price);
                        gift.gift_type.set(info.giftType);
                        gifts.add(gift);
                    }
                }
                // An empty result keeps the config's gifts. showChoices then resets the condition
                // pick if the new list is shorter than the current index.
                if (!gifts.isEmpty()) {
                    conditionGifts = gifts;
                    showChoices();
                }
            }

            @Override
            public void onGiftInfo(boolean success, GiftInfo giftInfo) {
            }
        });
    }

    /**
     * 1: the new raffle.
     */
    @Override
    protected int getRaffleType() {
        return 1;
    }

    @Override
    protected void onRaffleCreated() {
        if (roomContext != null && roomContext.roomContext != null) {
            // The flag is set before super, which toasts and dismisses, so it is in place by the
            // time the dialog goes away.
            roomContext.roomContext.isRaffling = true;
        }
        super.onRaffleCreated();
    }
}
