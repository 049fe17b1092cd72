package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The h264 gifts GiftUtils works on, kept by gift id. Their info comes from the luxury gift video query and
 * their resources from the memory/disk/download lookup, both NobilityCarMgr's.
 */
public class GiftMgr {
    private static GiftMgr instance = new GiftMgr();
    private Map<String, GiftInfo> gifts = new LinkedHashMap<>();
    private IGetGiftInfoListener giftInfoListener;
    private String[] channelIDs = new String[0];

    public static GiftMgr getInstance() {
        return instance;
    }

    public void loadGifts(String... channelIDs) {
        this.channelIDs = channelIDs;
        NobilityCarMgr.getInstance().requestGiftInfo(new IGetGiftInfoListener() {
            @Override
            public void onGetGiftInfo(List<GiftInfo> list) {
                if (list != null) {
                    addGifts(list);
                }
                if (giftInfoListener != null) {
                    giftInfoListener.onGetGiftInfo(new ArrayList<>(gifts.values()));
                }
            }
        }, channelIDs);
    }

    public void addGifts(List<GiftInfo> list) {
        for (GiftInfo gift : list) {
            addGift(gift);
        }
    }

    public void addGift(GiftInfo gift) {
        gifts.put(gift.giftId, gift);
    }

    public void getGiftInfo(IGetGiftInfoListener listener) {
        giftInfoListener = listener;
        if (!gifts.isEmpty()) {
            listener.onGetGiftInfo(new ArrayList<>(gifts.values()));
        }
    }

    // each known gift's resources are looked up; the listener is told of each one
    public void getGiftRes(IGetGiftResListener listener) {
        NobilityCarMgr.getInstance().setGiftResListener(listener);
        for (GiftInfo gift : new ArrayList<>(gifts.values())) {
            NobilityCarMgr.getInstance().fetchGift(gift);
        }
    }

    public void refreshGifts() {
        loadGifts(channelIDs);
    }

    public void releaseGifts() {
        clearCache();
        giftInfoListener = null;
        NobilityCarMgr.getInstance().clearGiftResListener();
    }

    public void clearCache() {
        gifts.clear();
    }
}
