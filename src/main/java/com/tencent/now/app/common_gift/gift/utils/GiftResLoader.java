package com.tencent.now.app.common_gift.gift.utils;

import android.text.TextUtils;

import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftResListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityCarMgr;
import com.tencent.now.app.common_gift.gift.data.GiftEffectInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gift effects' resources: their info is asked of the luxury gift video service and their
 * files fetched (memory, disk, download) through NobilityCarMgr; an effect whose video is on
 * disk is handed on with localPath set to it.
 */
public class GiftResLoader {

    private static final GiftResLoader instance = new GiftResLoader();

    public static GiftResLoader getInstance() {
        return instance;
    }

    /**
     * Fetches the effects ahead of use; the listener hears each one whose resources are ready.
     */
    public void loadEffects(final GiftEffectInfo.IEffectResListener listener, String... effectIds) {
        queryH264GiftInfo(new GiftEffectInfo.IEffectInfoListener() {
            @Override
            public void onEffectInfoLoaded(List<GiftEffectInfo> giftEffectInfos) {
                for (GiftEffectInfo info : giftEffectInfos) {
                    listener.onEffectResLoaded(info);
                }
            }
        }, effectIds);
    }

    /**
     * The listener gets the effects among the ids asked for whose resources are on disk, once
     * every one of them was looked up; an empty list when the service knows none of them.
     */
    public void queryH264GiftInfo(final GiftEffectInfo.IEffectInfoListener listener, String[] effectIds) {
        final List<String> ids = Arrays.asList(effectIds);
        NobilityCarMgr.getInstance().requestGiftInfo(new IGetGiftInfoListener() {
            @Override
            public void onGetGiftInfo(List<GiftInfo> list) {
                final List<GiftInfo> wanted = new ArrayList<>();
                if (list != null) {
                    for (GiftInfo info : list) {
                        if (info != null && ids.contains(info.giftId)) {
                            wanted.add(info);
                        }
                    }
                }
                final List<GiftEffectInfo> loaded = new ArrayList<>();
                if (wanted.isEmpty()) {
                    listener.onEffectInfoLoaded(loaded);
                    return;
                }
                NobilityCarMgr.getInstance().setGiftResListener(new IGetGiftResListener() {
                    @Override
                    public void onGetGiftRes(GiftInfo giftInfo) {
                        if (giftInfo == null || !wanted.remove(giftInfo)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(giftInfo.videoPath)) {
                            giftInfo.localPath = giftInfo.videoPath;
                            loaded.add(new GiftEffectInfo(giftInfo));
                        }
                        if (wanted.isEmpty()) {
                            listener.onEffectInfoLoaded(loaded);
                        }
                    }
                });
                for (GiftInfo info : new ArrayList<>(wanted)) {
                    NobilityCarMgr.getInstance().fetchGift(info);
                }
            }
        }, effectIds);
    }
}
