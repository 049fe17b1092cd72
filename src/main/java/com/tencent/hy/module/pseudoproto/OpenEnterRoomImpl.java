/*
 * Parses a room-open request from string parameters, fills extMap with launch extras and starts
 * the room activity that matches the room type. enter_record_if_finish, timestamp, listname,
 * column and roomType are written into extMap before any branching, so every launcher receives
 * them. The referer is resolved from source and then overridden by _from in extMap. If the roomid
 * matches the current room, nothing is opened. Otherwise AV data is preloaded and the room type
 * picks a launcher, and unknown types fall back to processOpenNormalRoom. Any exception is logged
 * and returns false.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.event.OpenLivingRoomEvent;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.cs.NowCSChannelAdapterService;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.proxyinner.utility.ApkUtility;

import java.util.Map;

/**
 * 处理打开房间
 */
public class OpenEnterRoomImpl extends BaseRoomImpl implements Processor {
    boolean enabled = true;

    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        // One try covers the whole method, so a non-numeric roomid or roomtype throws and ends in
        // the catch that returns false.
        try {
            // 活动房间id
            String roomId = params.get("roomid");
            LogUtil.i("OpenEnterRoomImpl", "roomid is: " + roomId);
            String referer = params.get("source");
            String typeStr = params.get("type");
            String imgurl = params.get("url");
            String roomtype = params.get("roomtype");
            String startSrc = params.get("startsrc");
            String roomImgUrl = params.get("roomimgurl");
            // roomimgurl takes priority, and when it is empty the generic url parameter is used as
            // the room cover image.
            if (TextUtils.isEmpty(roomImgUrl)) {
                roomImgUrl = imgurl;
            }
            // An absent or empty roomtype becomes "0", which later routes to the normal-room
            // branch.
            if (TextUtils.isEmpty(roomtype)) {
                roomtype = "0";
            }

            if (params.containsKey("enter_record_if_finish")) {
                extMap.putString("enter_record_if_finish", params.get("enter_record_if_finish"));
            } else {
                extMap.putString("enter_record_if_finish", "0");
            }

            // The value stays -1 when timestamp is absent or not a valid long, so the extras
            // always carry a timestamp.
            long timestamp = -1;
            if (params.containsKey("timestamp")) {
                try {
                    timestamp = Long.parseLong(params.get("timestamp"));
                } catch (Exception e) {
                }
            }
            extMap.putLong("timestamp", timestamp);

            // When the key is absent, listname is written back as an empty string.
            String listname = "";
            if (extMap != null && extMap.containsKey("listname")) {
                listname = extMap.getString("listname");
            }
            extMap.putString("listname", listname);

            // This is parsed after the extras above are written, so a bad roomid still leaves them
            // in extMap before the catch returns false.
            long roomID = Long.valueOf(roomId);
            int homePageIndex = 0;
            int homePageColume = 0;
            // index and column are parsed together. If index fails, column is never parsed and
            // both stay 0. If only column fails, the catch resets homePageIndex to 0.
            try {
                String index = params.get("index");
                String column = params.get("column");
                homePageIndex = Integer.valueOf(index);
                homePageColume = Integer.valueOf(column);
            } catch (Exception e) {
                homePageIndex = 0;
            }
            LogUtil.d("OpenEnterRoomImpl", "process homePageIndex" + homePageIndex
                    + ";source=" + referer + ";homePageColume=" + homePageColume);

            extMap.putInt("column", homePageColume);

            if (roomtype == null) {
                roomtype = "0";
            }
            // A non-numeric roomtype throws here, before any room is opened.
            extMap.putInt("roomType", Integer.valueOf(roomtype));
            // A roomid of 0 skips all launching but still returns true.
            if (roomID != 0) {
                int nReferer = 0;
                // A non-numeric source is treated as a start-source label and fills startSrc only
                // when startsrc was empty, while nReferer stays 0. Example: source="banner" with
                // no startsrc gives nReferer 0 and startSrc "banner".
                if (!TextUtils.isEmpty(referer)) {
                    try {
                        nReferer = Integer.valueOf(referer);
                    } catch (NumberFormatException e) {
                        if (TextUtils.isEmpty(startSrc)) {
                            startSrc = referer;
                        }
                    }
                }
                int nType = 0;
                // type is optional. A missing or bad value leaves 0, and it is used only as the
                // referer fallback for room type 10001.
                try {
                    nType = Integer.valueOf(typeStr);
                } catch (Exception e) {
                }

                // 优先以来源方式为准
                int nSubFrom = extMap.getInt("_from", -1);
                // _from 0 forces referer 2 and _from 1 forces 6, replacing whatever source gave.
                // The absent value -1, or any other value, keeps the parsed referer.
                if (nSubFrom == 0) {
                    nReferer = 2;
                } else if (nSubFrom == 1) {
                    nReferer = 6;
                }

                // Sends an empty-source quality report when neither a start source nor a numeric
                // referer was found. The room still opens afterwards.
                if (TextUtils.isEmpty(startSrc) && nReferer == 0) {
                    new ReportTask().setModule("personal_live_liveroom_quality")
                            .setAction("Room_Source_Quality")
                            .setOpName("Empty_Source")
                            .put("obj1", params.get("startsrc"))
                            .put("obj2", extMap.getString("web_url", ""))
                            .put("obj3", extMap.getString("raw_url", ""))
                            .send();
                }

                // The top alive activity decides whether the short-video player is in front.
                Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                // 如果roomID等于当前直播的roomID，且当前页面不是短视频播放页，则不打开新的房间
                if (KSongRoomActivity.currentRoomid == roomID && !activity.getLocalClassName().equals("com.tencent.shortvideoplayer.StoryPlayVideoActivity")) {
                    LogUtil.d("OpenEnterRoomImpl", "正在打开的房间id " + roomID + "与正在开播的房间号一致，不打开新的房间");
                    // Instead of opening a new room, this posts OpenLivingRoomEvent locally and
                    // broadcasts finish_web_record through the multi-process event component.
                    EventCenter.post(new OpenLivingRoomEvent());
                    AppRuntime.getComponent(MultiProcessEvent.class).post("finish_web_record", null);
                } else {
                    if (!StringUtil.isBlank(roomtype)) {
                        int nRoomType = Integer.valueOf(roomtype);
                        // The AV preload is started with a context built from the raw params,
                        // ahead of the launch, for every known and unknown type.
                        RoomContextNew context = AppRuntime.getComponent(AVPreloadManager.class)
                                .createRoomContext(params);
                        AppRuntime.getComponent(AVPreloadManager.class).preloadRoomAV(context, nRoomType, roomID);
                        // Claw machine (4001) and answer (8001) rooms use the launcher without
                        // homePageIndex. K-song (2001), 9001 and OD (10001) rooms pass it.
                        if (nRoomType == 4001) { // 打开抓娃娃房间
                            LogUtil.i("OpenEnterRoomImpl", "Open Claw Machine room");
                            KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomID, extMap, roomImgUrl, nReferer, startSrc);
                        } else if (nRoomType == 3001) { // 打开小游戏房间
                            LogUtil.i("OpenEnterRoomImpl", "Open game room");
                            // A missing or non-numeric appid throws here and makes the whole call
                            // return false.
                            int appId = Integer.parseInt(params.get("appid"));
                            LogUtil.i("OpenEnterRoomImpl", "Open game room, appId is " + appId);
                            extMap.putInt("roomType", nRoomType);
                            KSongRoomActivity.startGameRoomActivity(AppRuntime.getContext(), roomID, roomImgUrl, nReferer, appId, extMap, startSrc);
                        } else if (nRoomType == 2001) {//ksong房间
                            LogUtil.i("OpenEnterRoomImpl", "Open K room");
                            KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomID, extMap, roomImgUrl, nReferer, homePageIndex, startSrc);
                        } else if (nRoomType == 8001) {//答题房间
                            LogUtil.i("OpenEnterRoomImpl", "Open Answer Room");
                            extMap.putInt("roomType", nRoomType);
                            KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomID, extMap, roomImgUrl, nReferer, startSrc);
                        } else if (nRoomType == 9001) {
                            extMap.putInt("roomType", nRoomType);
                            KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomID, extMap, roomImgUrl, nReferer, homePageIndex, startSrc);
                        } else if (nRoomType == 10001) {//OD直播间
                            extMap.putInt("roomType", nRoomType);
                            if (!"com.tencent.nowod".equals(ApkUtility.getProcessName(AppRuntime.getContext())) && !AppConfig.isSingleProcess()) {
                                // 不在 com.tencent.nowod 进程时，通过跨进程事件初始化房间数据
                                Bundle roomData = new Bundle();
                                // The room id is narrowed to int for the cross-process bundle and
                                // for the setters in the other branch.
                                roomData.putInt("roomId", (int) roomID);
                                AppRuntime.getComponent(MultiProcessEvent.class).post("od_room_data_init", roomData);
                            } else {
                                // In the checked process or in single-process mode, the channel
                                // and the default ODRoom are updated directly, and the old room is
                                // exited before the new id is set.
                                NowCSChannelAdapterService.getInstance().setRoomId((int) roomID);
                                ODRoom.getDefaultRoom().exitRoom(0);
                                ODRoom.getDefaultRoom().setRoomId((int) roomID);
                            }
                            new Handler(Looper.getMainLooper());
                            // OD rooms fall back to the type parameter when no referer was
                            // resolved. Example: no source with type=5 gives odReferer 5, and
                            // source=3 gives 3.
                            int odReferer = nReferer != 0 ? nReferer : nType;
                            KSongRoomActivity.startODRoomActivity(AppRuntime.getContext(), roomID, extMap, roomImgUrl, odReferer, homePageIndex, startSrc);
                        } else if (nRoomType == 0 || nRoomType == 2
                                || nRoomType == 100 || nRoomType == 101) {
                            LogUtil.i("OpenEnterRoomImpl", "Open normal room");
                            processOpenNormalRoom(params, extMap);
                        } else {
                            LogUtil.i("OpenEnterRoomImpl", "unknow room type");
                            processOpenNormalRoom(params, extMap);
                        }
                    } else {
                        processOpenNormalRoom(params, extMap);
                    }
                }
            }
            // true is returned when a room is opened and also when roomid is 0 or matches the
            // current room.
            return true;
        } catch (Exception e) {
            LogUtil.e("OpenEnterRoomImpl", "OpenEnterRoomImpl error: " + e.getMessage());
            return false;
        }
    }
}
