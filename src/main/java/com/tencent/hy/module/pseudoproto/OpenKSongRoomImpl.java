/*
 * Opens a K-song room from string parameters and forces roomType 2001 into extMap. The referer
 * comes from source, moves into startSrc when it is non-numeric, and is overridden by _from in
 * extMap. If the roomid matches the current room and the top activity is not the short-video
 * player, the method only notifies listeners. Otherwise it preloads AV data for type 2001 and
 * starts the room. A roomid of 0 does nothing but still returns true, and a bad roomid returns
 * false.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.hy.common.event.OpenLivingRoomEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

/**
 * 处理打开k歌房间
 */
public class OpenKSongRoomImpl implements Processor {

    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        try {
            // 活动房间id
            String roomId = params.get("roomid");
            String referer = params.get("source");
            String imgurl = params.get("url");
            String startSrc = params.get("startsrc");
            // A missing or non-numeric roomid throws here and the catch returns false, so roomType
            // is set only after this succeeds.
            long roomID = Long.valueOf(roomId);
            extMap.putInt("roomType", 2001);
            if (roomID != 0) {
                int nReferer = 0;
                if (!TextUtils.isEmpty(referer)) {
                    // Example: source="home" with no startsrc gives nReferer 0 and startSrc
                    // "home". When startsrc is set, the non-numeric source is dropped.
                    try {
                        nReferer = Integer.valueOf(referer);
                    } catch (NumberFormatException e) {
                        if (TextUtils.isEmpty(startSrc)) {
                            nReferer = 0;
                            startSrc = referer;
                        }
                    }
                }
                // 优先以来源方式为准
                int nSubFrom = extMap.getInt("_from", -1);
                // _from 0 maps to referer 2 and _from 1 maps to 6, replacing the value parsed from
                // source.
                if (nSubFrom == 0) {
                    nReferer = 2;
                } else if (nSubFrom == 1) {
                    nReferer = 6;
                }

                // Sends a quality report when no source information survived. The room still
                // opens.
                if (TextUtils.isEmpty(startSrc) && nReferer == 0) {
                    new ReportTask().setModule("personal_live_liveroom_quality")
                            .setAction("Room_Source_Quality")
                            .setOpName("Empty_Source")
                            .put("obj1", params.get("startsrc"))
                            .put("obj2", extMap.getString("web_url", ""))
                            .put("obj3", extMap.getString("raw_url", ""))
                            .send();
                }

                Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                // 如果roomID等于当前直播的roomID，且当前页面不是短视频播放页，则不打开新的房间
                if (KSongRoomActivity.currentRoomid == roomID && !activity.getLocalClassName().equals("com.tencent.shortvideoplayer.StoryPlayVideoActivity")) {
                    LogUtil.d("openkroom_log", "正在打开的房间id " + roomID + "与正在开播的房间号一致，不打开新的房间");
                    EventCenter.post(new OpenLivingRoomEvent());
                    // Instead of a second open, the living-room event is posted locally and
                    // finish_web_record is sent to other processes.
                    AppRuntime.getComponent(MultiProcessEvent.class).post("finish_web_record", null);
                } else {
                    LogUtil.e("openkroom_log", "Open K room");
                    RoomContextNew context = AppRuntime.getComponent(AVPreloadManager.class).createRoomContext(params);
                    AppRuntime.getComponent(AVPreloadManager.class).preloadRoomAV(context, 2001, roomID);
                    KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomID, extMap, imgurl, nReferer, startSrc);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("openkroom_log", "OpenKSongRoomImpl error: " + e.getMessage());
            return false;
        }
    }
}
