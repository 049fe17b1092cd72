/*
 * Resolves one gift's data and its display effect for a room, then builds the events used to show
 * and broadcast it. queryGiftInfo asks the data proxy for gift info, and onGiftInfoLoaded picks
 * the effect entry for the requested level and derives effectId. It then asks GiftResLoader for
 * the matching H.264 resource. When that answers, it fills effectInfo and builds
 * OnShowEffectEvent, GiftBroadcastEvent and WebGiftInfo in that order, each from the one before,
 * then notifies the caller. All this state is set inside callbacks, so on a new model the getters
 * return null until onGiftInfo has fired.
 */
package com.tencent.now.app.common_gift.gift.data;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.OnShowEffectEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.WebGiftInfo;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;
import com.tencent.now.app.common_gift.gift.utils.GiftResLoader;

import java.util.List;
import java.util.Map;

public class GiftModel {

    /**
     * Fixed at construction and passed to each queryGiftInfo call on the data proxy.
     */
    private long roomId;
    /**
     * Reset to null at the start of each selection, so it only reflects the most recently loaded
     * gift.
     */
    private String effectId;
    //送礼协议/礼物数据
    private GiftInfo giftInfo;
    //礼物特效资源数据
    private GiftEffectInfo effectInfo;
    /**
     * Entry picked for the requested level, or the level-1 fallback; buildShowEffectEvent prefers
     * it over the first list entry.
     */
    private GiftInfo.Effect curEffect;
    //礼物域内数据
    private OnShowEffectEvent showEffectEvent;
    //礼物协议数据
    private GiftBroadcastEvent broadcastEvent;
    //礼物广播数据
    private WebGiftInfo webGiftInfo;

    public GiftModel(long roomId) {
        this.roomId = roomId;
    }

    public String getEffectId() {
        // effectId is only assigned after giftInfo is stored, so giftInfo is set whenever this log
        // line runs.
        if (effectId != null) {
            LogUtil.i("GiftModel", "[im] gift " + giftInfo.giftName + " effectId " + effectId);
        }
        return effectId;
    }

    /**
     * giftType is used as the effect level matched against each entry's effectNum. Map results
     * pass straight through, and a null GiftInfo is reported at once. A non-null one goes through
     * effect resolution before the caller hears of it.
     */
    public void queryGiftInfo(int giftType, User sender, User receiver, CommonGiftDataProxy giftDataProxy,
        CommonGiftDataProxy.OnQueryGiftInfoListener listener) {
        giftDataProxy.queryGiftInfo(roomId, new CommonGiftDataProxy.OnQueryGiftInfoListener() {
            @Override
            public void onGiftInfoMap(boolean b, Map<Integer, List<GiftInfo>> map) {
                if (listener != null) {
                    listener.onGiftInfoMap(b, map);
                }
            }

            @Override
            public void onGiftInfo(boolean b, GiftInfo giftInfo) {
                if (giftInfo != null) {
                    onGiftInfoLoaded(giftType, sender, receiver, b, giftInfo, listener);
                } else {
                    if (listener != null) {
                        listener.onGiftInfo(b, null);
                    }
                }
            }
        });
    }

    /**
     * Example: with effects numbered 1, 3 and 5, effectLevel 3 picks the 3 entry, while
     * effectLevel 4 matches none and falls back to the 1 entry.
     */
    private void onGiftInfoLoaded(int effectLevel, User sender, User receiver, boolean b, GiftInfo info,
        CommonGiftDataProxy.OnQueryGiftInfoListener listener) {
        giftInfo = info;

        GiftInfo.Effect curLevelEffect = null;
        GiftInfo.Effect defaultEffect = null;
        List<GiftInfo.Effect> effectList = giftInfo.effects;
        if (effectList != null && effectList.size() > 0) {
            // Stops at the first exact match, so a level-1 entry after it is never seen; if
            // several level-1 entries come first, the last one seen becomes the fallback.
            for (GiftInfo.Effect item : effectList) {
                if (item.effectNum == 1) {
                    defaultEffect = item;
                }

                if (item.effectNum == effectLevel) {
                    curLevelEffect = item;
                    break;
                }
            }
        }
        if (curLevelEffect == null && defaultEffect != null) {
            curLevelEffect = defaultEffect;
        }

        // If neither a matching item nor a level-1 item exists, the gift-wide effectId is used.
        // When that is null too, effectId is null.
        curEffect = curLevelEffect;
        // Cleared first so a previous gift's id cannot remain when this gift yields none.
        effectId = null;
        if (curLevelEffect != null) {
            effectId = curLevelEffect.effectId;
        } else {
            if (giftInfo.effectId != null) {
                effectId = giftInfo.effectId;
            }
        }

        // Resources are looked up only for a non-empty id; otherwise the caller is told at once
        // and no show, broadcast or web event is built on this call.
        if (!TextUtils.isEmpty(effectId)) {
            GiftResLoader.getInstance().queryH264GiftInfo(new GiftEffectInfo.IEffectInfoListener() {
                @Override
                public void onEffectInfoLoaded(List<GiftEffectInfo> giftEffectInfos) {
                    // Even when no resource is found, the events are built and the listener still
                    // fires, while effectInfo is left null.
                    effectInfo = null;
                    if (giftEffectInfos == null || giftEffectInfos.isEmpty()) {
                        LogUtil.e("GiftModel", "[gift] queryH264GiftInfo " + effectId + " onCompleted return null");
                    } else {
                        // Only the first returned entry is used, copied into a new GiftEffectInfo
                        // before setEffectInfo checks its localPath.
                        GiftEffectInfo info = giftEffectInfos.get(0);
                        GiftEffectInfo newInfo = new GiftEffectInfo(info);
                        setEffectInfo(newInfo);
                    }

                    // Each builder reads the previous one's output, so this order must hold.
                    showEffectEvent = buildShowEffectEvent(sender, receiver, giftInfo);
                    broadcastEvent = buildBroadcastEvent(showEffectEvent);
                    // Set here because buildWebGiftInfo copies giftName from broadcastEvent;
                    // moving it after the next line would leave web.giftName unset.
                    broadcastEvent.giftName = giftInfo.giftName;
                    webGiftInfo = buildWebGiftInfo(broadcastEvent, giftInfo);
                    if (listener != null) {
                        // This info is the GiftInfo passed to onGiftInfoLoaded; the GiftEffectInfo
                        // local of the same name exists only inside the else block.
                        listener.onGiftInfo(b, info);
                    }
                }
            }, new String[] {effectId});
        } else {
            if (listener != null) {
                listener.onGiftInfo(b, info);
            }
        }
    }

    /**
     * Event fields carry values under other names: timestamp holds the gift id, effectName the
     * sender name, senderName and receiverName the sender's headKey and headUrl, and effectUrl and
     * giftId the receiver's name and uin. buildBroadcastEvent reads them back with the same
     * pairing, so a change here needs the matching change there.
     */
    private OnShowEffectEvent buildShowEffectEvent(User sender, User receiver, GiftInfo giftInfo) {
        OnShowEffectEvent event = new OnShowEffectEvent();

        event.timestamp = giftInfo.giftId;
        event.type = giftInfo.giftType;
        // Takes the effect chosen for effectId, or the first entry of effects when none was chosen.
        if (giftInfo.effects != null && !giftInfo.effects.isEmpty()) {
            GiftInfo.Effect e = curEffect != null ? curEffect : giftInfo.effects.get(0);
            event.message = e.effectId;
            event.priority = e.effectType;
            event.showType = e.effectNum;
            event.extraInfo = e.effectWord;
        }

        event.effectName = sender.name;
        event.senderUin = sender.uin;
        event.senderName = sender.headKey;
        event.receiverName = sender.headUrl;
        event.effectUrl = receiver.name;
        //actually receiver uin:
        event.giftId = receiver.uin;

        return event;
    }

    /**
     * extraInfo, the effect word, fills both effectWording and comment.
     */
    private GiftBroadcastEvent buildBroadcastEvent(OnShowEffectEvent event) {
        GiftBroadcastEvent broadcastEvent = new GiftBroadcastEvent();
        broadcastEvent.giftType = event.type;
        broadcastEvent.giftid = event.timestamp;
        broadcastEvent.uName = event.effectName;
        broadcastEvent.headKey = event.senderName;
        broadcastEvent.headUrl = event.receiverName;
        broadcastEvent.effectId = event.message;
        broadcastEvent.effectType = event.priority;
        broadcastEvent.effectNum = event.showType;
        broadcastEvent.uin = event.senderUin;
        broadcastEvent.effectWording = event.extraInfo;
        broadcastEvent.comment = event.extraInfo;
        broadcastEvent.medalInfo = event.medalInfo;
        broadcastEvent.playUin = event.giftId;
        broadcastEvent.playName = event.effectUrl;
        return broadcastEvent;
    }

    /**
     * effectId and comment each fall back to the gift-wide value when the broadcast one is empty.
     * For example, with no effects list event.message stays unset, so web.effectId takes
     * giftInfo.effectId.
     */
    private WebGiftInfo buildWebGiftInfo(GiftBroadcastEvent broadcastEvent, GiftInfo giftInfo) {
        WebGiftInfo web = new WebGiftInfo();

        web.uin = broadcastEvent.uin;
        if (!TextUtils.isEmpty(broadcastEvent.effectId)) {
            LogUtil.e("GiftModel", " effectId e= " + broadcastEvent.effectId);
            web.effectId = broadcastEvent.effectId;
        } else {
            web.effectId = giftInfo.effectId;
            LogUtil.e("GiftModel", " effectId g= " + giftInfo.effectId);
        }

        if (!TextUtils.isEmpty(broadcastEvent.comment)) {
            LogUtil.e("GiftModel", " comment  e= " + broadcastEvent.comment);
            web.comment = broadcastEvent.comment;
        } else {
            LogUtil.e("GiftModel", " comment  g= " + giftInfo.comment);
            web.comment = giftInfo.comment;
        }

        web.giftName = broadcastEvent.giftName;
        web.userName = broadcastEvent.uName;
        web.headKey = broadcastEvent.headKey;
        web.headUrl = broadcastEvent.headUrl;
        web.playName = broadcastEvent.playName;
        web.playUin = broadcastEvent.playUin;
        web.extraData = giftInfo.extraData;

        return web;
    }

    /**
     * Stores the copy only when localPath is non-empty; otherwise the field keeps the null the
     * load callback has just set.
     */
    public void setEffectInfo(GiftEffectInfo effectInfo) {
        if (!TextUtils.isEmpty(effectInfo.localPath)) {
            this.effectInfo = effectInfo;
        }
    }

    public GiftEffectInfo getEffectInfo() {
        return effectInfo;
    }

    public WebGiftInfo getWebGiftInfo() {
        return webGiftInfo;
    }

    public GiftBroadcastEvent getBroadcastEvent() {
        return broadcastEvent;
    }
}
