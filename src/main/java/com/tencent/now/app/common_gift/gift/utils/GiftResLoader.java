package com.tencent.now.app.common_gift.gift.utils;

import android.text.TextUtils;

import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftResListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityCarMgr;
import com.tencent.now.app.common_gift.gift.data.GiftEffectInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The gift effects' resources: their info is asked of the luxury gift video service and their
 * files fetched (memory, disk, download) through NobilityCarMgr; an effect whose video is on
 * disk is handed on with localPath set to it.
 */
public class GiftResLoader {

    private static final GiftResLoader instance = new GiftResLoader();

    /** The lookups not answered yet. */
    private final List<Lookup> lookups = new ArrayList<>();

    /** Per effect id, its fetches not yet told of. */
    private final Map<String, Integer> fetching = new HashMap<>();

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
        lookups.add(new Lookup(listener, Arrays.asList(effectIds)));
        // NobilityCarMgr keeps only the newest request's callback, and every answer lists all the
        // effects: an answer serves each lookup still waiting for one.
        NobilityCarMgr.getInstance().requestGiftInfo(new IGetGiftInfoListener() {
            @Override
            public void onGetGiftInfo(List<GiftInfo> list) {
                final List<GiftInfo> toFetch = new ArrayList<>();
                for (Lookup lookup : new ArrayList<>(lookups)) {
                    if (lookup.wanted != null) {
                        continue;
                    }
                    lookup.wanted = new HashSet<>();
                    for (GiftInfo info : list == null ? new ArrayList<GiftInfo>() : list) {
                        if (info != null && lookup.ids.contains(info.giftId) && lookup.wanted.add(info.giftId)) {
                            toFetch.add(info);
                        }
                    }
                    lookup.answerIfDone();
                }
                // NobilityCarMgr has one resource listener for all lookups, told once per fetch.
                NobilityCarMgr.getInstance().setGiftResListener(resListener);
                for (GiftInfo info : toFetch) {
                    Integer running = fetching.get(info.giftId);
                    fetching.put(info.giftId, running == null ? 1 : running + 1);
                    NobilityCarMgr.getInstance().fetchGift(info);
                }
            }
        }, effectIds);
    }

    /**
     * Resources on disk answer every lookup waiting for them. A failure (a duplicate download of
     * the same zip is told as cancelled) answers them only when no other fetch of it is running.
     */
    private final IGetGiftResListener resListener = new IGetGiftResListener() {
        @Override
        public void onGetGiftRes(GiftInfo giftInfo) {
            Integer running = giftInfo == null ? null : fetching.remove(giftInfo.giftId);
            if (running == null) {
                return;
            }
            if (running > 1) {
                fetching.put(giftInfo.giftId, running - 1);
            }
            if (!TextUtils.isEmpty(giftInfo.videoPath)) {
                giftInfo.localPath = giftInfo.videoPath;
            } else if (running > 1) {
                return;
            }
            for (Lookup lookup : new ArrayList<>(lookups)) {
                if (lookup.wanted != null && lookup.wanted.remove(giftInfo.giftId)) {
                    if (!TextUtils.isEmpty(giftInfo.videoPath)) {
                        lookup.loaded.add(new GiftEffectInfo(giftInfo));
                    }
                    lookup.answerIfDone();
                }
            }
        }
    };

    private class Lookup {
        final GiftEffectInfo.IEffectInfoListener listener;
        final List<String> ids;
        /** The ids still to be fetched; null until the service answered. */
        Set<String> wanted;
        final List<GiftEffectInfo> loaded = new ArrayList<>();

        Lookup(GiftEffectInfo.IEffectInfoListener listener, List<String> ids) {
            this.listener = listener;
            this.ids = ids;
        }

        void answerIfDone() {
            if (wanted.isEmpty() && lookups.remove(this)) {
                listener.onEffectInfoLoaded(loaded);
            }
        }
    }
}
