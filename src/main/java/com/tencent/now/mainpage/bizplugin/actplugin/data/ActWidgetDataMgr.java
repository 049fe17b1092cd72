/*
 * Runtime component that holds the act configuration for the main page. fetchActData sends a CS
 * request and parses the reply into two maps, act id to ActData and page id to act id, then
 * reports success or failure to the listener. getActDataByPageId joins the two maps. onCreate
 * registers a push listener for type 11; each push updates an existing ActData in place and hands
 * it to every registered IActPushDataListener. Both maps stay null until the first reply that
 * contains their list.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.data;

import android.content.Context;

import com.tencent.actwidget.PendantConf;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.GlobalPushReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class ActWidgetDataMgr implements RuntimeComponent {
    /**
     * Null until parseActData first runs, then cleared and refilled with new ActData objects on
     * each fetch.
     */
    private Map<Long, ActData> actIdMap;

    /**
     * A copy-on-write set lets notifyPushListeners iterate while listeners are added or removed,
     * without a ConcurrentModificationException.
     */
    private Set<IActPushDataListener> pushListeners = new CopyOnWriteArraySet<>();

    private Map<Integer, Long> pageIdMap;

    private GlobalPushReceiver pushReceiver;

    /**
     * Created on the first getShortVideoTaskData call and reused afterwards.
     */
    private ShortVideoTaskData shortVideoTaskData;

    public void addPushListener(IActPushDataListener listener) {
        synchronized (this) {
            if (listener != null) {
                pushListeners.add(listener);
            }
        }
    }

    public void removePushListener(IActPushDataListener listener) {
        synchronized (this) {
            if (listener != null) {
                pushListeners.remove(listener);
            }
        }
    }

    public ActData getActDataByActId(long actId) {
        return actIdMap == null ? null : actIdMap.get(actId);
    }

    /**
     * Returns null if either map is null, the page has no mapping, or the mapped act id is not in
     * actIdMap. Example: page 2 maps to 5 and actIdMap holds 5, so that ActData is returned.
     */
    public ActData getActDataByPageId(int pageId) {
        ActData act = null;
        if (actIdMap != null && pageIdMap != null) {
            Long idObj = pageIdMap.get(pageId);
            if (idObj != null) {
                act = actIdMap.get(idObj);
            }
        }

        return act;
    }

    /**
     * Only the page mapping is removed; the act entry in actIdMap stays.
     */
    public void removeActIdFromPage(int pageId) {
        if (pageIdMap != null) {
            pageIdMap.remove(pageId);
        }
    }

    private void notifyPushListeners(ActData data) {
        // Every listener receives the same ActData instance that actIdMap holds.
        for (IActPushDataListener listener: pushListeners) {
            if (listener != null) {
                listener.onPushData(data);
            }
        }
    }

    private void handlePush(int pushType, JSONObject content) {
        LogUtil.i("ActWidgetTag", "onReceivePush--> pushType = " + pushType + ", content:"+content.toString());
        // Pushes are ignored until a fetch has stored at least one act.
        if (actIdMap == null || actIdMap.isEmpty()) {
            LogUtil.i("ActWidgetTag", "onReceivePush--> mActId2ActInfoMap is empty");
            return;
        }

        long actId = -1;
        ActData actData = null;
        try {
            if (content.has("act_id")) {
                // The int is widened to long, so the lookup key boxes to Long and matches the
                // map's keys.
                actId = content.getInt("act_id");
                actData = actIdMap.get(actId);
            }
            // A missing act_id or an unknown id returns here, and no listener is notified.
            if (actData == null) {
                LogUtil.i("ActWidgetTag", "onReceivePush--> actId = " + actId + " is not exist");
                return;
            }

            // Only keys present in the push overwrite fields; other fields keep their values. An
            // appear value of 0 hides the act and any other value shows it.
            if (content.has("appear")) {
                actData.isShow = content.getInt("appear") != 0;
            }
            if (content.has("icon_status")) {
                actData.imageStatus = content.getInt("icon_status");
            }
            if (content.has("icon")) {
                actData.imageUrl = content.getString("icon");
            }
            if (content.has("jump_url")) {
                actData.jumpUrl = content.getString("jump_url");
            }
            if (content.has("icon_wide")) {
                actData.width = content.getInt("icon_wide");
            }
            if (content.has("icon_height")) {
                actData.height = content.getInt("icon_height");
            }
            // A bubble config is created only when some bubble key is present, and a new one
            // starts with the BubbleConfig defaults before the present keys overwrite them.
            if (content.has("bubble_url") || content.has("bubble_time") || content.has("bubble_height") || content.has("bubble_wide")) {
                if (actData.bubbleConfig == null) {
                    actData.bubbleConfig = new ActData.BubbleConfig();
                }

                if (content.has("bubble_url")) {
                    actData.bubbleConfig.url = content.getString("bubble_url");
                }

                if (content.has("bubble_time")) {
                    actData.bubbleConfig.time = content.getInt("bubble_time");
                }

                if (content.has("bubble_height")) {
                    actData.bubbleConfig.height = content.getInt("bubble_height");
                }

                if (content.has("bubble_wide")) {
                    actData.bubbleConfig.width = content.getInt("bubble_wide");
                }
            }

        } catch (JSONException e) {
            LogUtil.logException("ActWidgetTag", e);
        }

        // This line is also reached after a JSONException. Fields set before the failing key keep
        // their new values, and if reading act_id itself failed, listeners receive null.
        notifyPushListeners(actData);
    }

    @Override
    public void onCreate(Context context) {

        // Only push type 11 is listened for, and each message goes through handlePush.
        pushReceiver = new GlobalPushReceiver()
                .addListener(11, new GlobalPushReceiver.PushListener() {
                    @Override
                    public void onMessage(JSONObject jsonObject) {
                        handlePush(11, jsonObject);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Push listeners are removed and both maps are emptied but kept, so lookups return null
        // until the next fetch.
        if (pushReceiver != null) {
            pushReceiver.removeAllListeners();
        }

        if (actIdMap != null) {
            actIdMap.clear();
        }

        if (pageIdMap != null) {
            pageIdMap.clear();
        }
    }

    /**
     * On every path the listener gets exactly one result: false for a null body, a non-zero return
     * code, a parse exception, a timeout or an error, and true only after both parse steps.
     */
    public void fetchActData(final IActDataListener listener) {
        // Without a listener, no request is sent.
        if (listener == null) {
            LogUtil.e("ActWidgetTag", "fetch data listener is null");
            return;
        }

        PendantConf.GetPendantConfReq req = new PendantConf.GetPendantConfReq();
        req.u32_page_id.set(0);
        new CsTask()
                .setCmd(30243)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] body) {
                        if (body == null) {
                            listener.onResult(false);
                            LogUtil.e("ActWidgetTag", "fetch data is null");
                            return;
                        }

                        PendantConf.GetPendantConfRsp rsp = new PendantConf.GetPendantConfRsp();
                        try {
                            rsp.mergeFrom(body);
                            if (rsp.i32_ret_code.get() != 0) {
                                listener.onResult(false);
                                LogUtil.e("ActWidgetTag", "error code:" + rsp.i32_ret_code.get() + " error msg:" + rsp.by_err_msg.get());
                                return;
                            }

                            // Each parse step returns early when its list is absent, leaving the
                            // map it builds as it was, and the fetch still reports success.
                            parseActData(rsp);

                            parsePageMap(rsp);

                            listener.onResult(true);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            listener.onResult(false);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("ActWidgetTag", "onTimeout");
                        listener.onResult(false);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int error, String msg) {
                        LogUtil.e("ActWidgetTag", "error code:" +error+" error msg:"+ msg);
                        listener.onResult(false);
                    }
                })
                .sendMessage(req);
    }

    /**
     * Builds ActData objects from the pendant list. A missing field takes the same default as the
     * ActData field.
     */
    private void parseActData(PendantConf.GetPendantConfRsp rsp) {
        if (rsp.rpt_pendant_info == null || !rsp.rpt_pendant_info.has()) {
            LogUtil.e("ActWidgetTag", "rpt_pendant_info is not exist");
            return;
        }

        if (actIdMap == null) {
            actIdMap = new HashMap<>();
        }

        // Clearing removes acts absent from the new reply. Each fetch puts new ActData objects in
        // the map, so it does not update the old ones in place.
        actIdMap.clear();

        List<PendantConf.PendantConfInfo> list = rsp.rpt_pendant_info.get();
        ActData actData;
        for (PendantConf.PendantConfInfo info: list) {
            actData = new ActData();

            // The pendant type becomes the act id. If it is missing, the value is -1 and the entry
            // is skipped further down.
            actData.actId = info.u64_pendant_type.has() ? info.u64_pendant_type.get() : -1;
            actData.isShow = info.u32_appear.has() ? info.u32_appear.get() != 0 : false;
            actData.imageUrl = info.by_icon.has() ? info.by_icon.get().toStringUtf8() : "";
            actData.jumpUrl = info.by_jump_url.has() ? info.by_jump_url.get().toStringUtf8() : "";
            actData.width = info.u32_icon_wide.has() ? info.u32_icon_wide.get() : 120;
            actData.height = info.u32_icon_height.has() ? info.u32_icon_height.get() : 120;
            actData.isClickHide = info.icon_click_hide.has() ? info.icon_click_hide.get() != 0 : false;
            actData.aniDuration = info.icon_animation_duration.has() ? info.icon_animation_duration.get() : 0f;

            // Without extra data, imageStatus stays -1 and bubbleConfig stays null.
            if (info.msg_conf_extra.has()) {
                PendantConf.PendantConfInfoExtra extra = info.msg_conf_extra.get();

                actData.imageStatus = extra.u32_icon_status.has() ? extra.u32_icon_status.get() : 0;

                actData.bubbleConfig = new ActData.BubbleConfig();
                actData.bubbleConfig.url = extra.bubble_url.has() ? extra.bubble_url.get().toStringUtf8() : "";
                actData.bubbleConfig.time = extra.bubble_time.has() ? extra.bubble_time.get() : 0;
                actData.bubbleConfig.width = extra.bubble_wide.has() ? extra.bubble_wide.get() : 120;
                actData.bubbleConfig.height = extra.bubble_height.has() ? extra.bubble_height.get() : 120;
            } else {
                LogUtil.e("ActWidgetTag", "no msg_conf_extra data");
            }

            LogUtil.i("ActWidgetTag", "pull data: " + actData.toString());

            // When two entries share an act id, the later one replaces the earlier.
            if (actData.actId != -1) {
                actIdMap.put(actData.actId, actData);
            } else {
                LogUtil.e("ActWidgetTag", "actData.actId is invaulid");
            }
        }
    }

    /**
     * Rebuilds the page-to-act map. An entry lacking either field is skipped, and for a repeated
     * page id the last entry wins.
     */
    private void parsePageMap(PendantConf.GetPendantConfRsp rsp) {
        if (rsp.rpt_map_page_pendant_type == null || !rsp.rpt_map_page_pendant_type.has()) {
            LogUtil.e("ActWidgetTag", "rpt_map_page_pendant_type is not exist");
            return;
        }

        if (pageIdMap == null) {
            pageIdMap = new HashMap<>();
        }

        pageIdMap.clear();

        List<PendantConf.MapPageidToPendantType> list = rsp.rpt_map_page_pendant_type.get();
        PendantConf.MapPageidToPendantType mapObj;
        for (int i=0; i<list.size(); ++i) {
            mapObj = list.get(i);
            if (mapObj.u32_page_id.has() && mapObj.u32_pendant_type.has()) {
                int pageId = mapObj.u32_page_id.get();
                long actId = mapObj.u32_pendant_type.get();
                pageIdMap.put(pageId, actId);

                LogUtil.i("ActWidgetTag", "pageId = " + pageId + ", actId = " + actId);
            }
        }
    }

    public ShortVideoTaskData getShortVideoTaskData() {
        if (shortVideoTaskData == null) {
            shortVideoTaskData = new ShortVideoTaskData();
        }

        return shortVideoTaskData;
    }
}
