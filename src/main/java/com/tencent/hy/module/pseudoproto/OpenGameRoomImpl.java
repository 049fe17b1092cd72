/*
 * Opens a mini-game room from string parameters, writing launch extras into extMap before calling
 * the game-room launcher of KSongRoomActivity. Unlike the general room opener, the referer comes
 * from the referer key and must be numeric. Any parsing failure, including a missing appid or
 * roomid, is caught, logged and returned as false.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

/**
 * 处理打开小游戏房间（已废弃）
 */
@Deprecated
public class OpenGameRoomImpl implements Processor {

    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        try {
            // 活动房间id
            String roomId = params.get("roomid");
            String referer = params.get("referer");
            String imgurl = params.get("url");
            String startSrc = params.get("startsrc");

            if (params.containsKey("enter_record_if_finish")) {
                extMap.putString("enter_record_if_finish", params.get("enter_record_if_finish"));
            } else {
                extMap.putString("enter_record_if_finish", "0");
            }

            // timestamp defaults to -1 when absent or unparsable. It is the only bad value this
            // method tolerates.
            long timestamp = -1;
            if (params.containsKey("timestamp")) {
                try {
                    timestamp = Long.parseLong(params.get("timestamp"));
                } catch (Exception e) {
                }
            }
            extMap.putLong("timestamp", timestamp);
            // appid is parsed before roomid, so a missing appid fails the call even when roomid is
            // 0.
            int appId = Integer.parseInt(params.get("appid"));
            long roomID = Long.valueOf(roomId);
            int nReferer = 0;
            // The type is stored under room_type, a different key from the roomType used by the
            // other room openers.
            extMap.putInt("room_type", 3001);

            LogUtil.i("opengameroom_log", "web create --- roomid is " + roomID);
            LogUtil.i("opengameroom_log", "web create --- referer is " + nReferer);
            LogUtil.i("opengameroom_log", "web create --- appId is " + appId);

            if (roomID != 0) {
                if (!TextUtils.isEmpty(referer)) {
                    // A non-numeric referer throws here, and the call returns false without
                    // opening the room.
                    nReferer = Integer.valueOf(referer);
                }

                // Sends an empty-source quality report when there is neither a startsrc nor a
                // non-zero referer. The room opens regardless.
                if (TextUtils.isEmpty(startSrc) && nReferer == 0) {
                    new ReportTask().setModule("personal_live_liveroom_quality")
                            .setAction("Room_Source_Quality")
                            .setOpName("Empty_Source")
                            .put("obj1", params.get("startsrc"))
                            .put("obj2", extMap.getString("web_url", ""))
                            .put("obj3", extMap.getString("raw_url", ""))
                            .send();
                }
                // url is passed directly as the room image.
                KSongRoomActivity.startGameRoomActivity(AppRuntime.getContext(), roomID, imgurl, nReferer, appId, extMap, startSrc);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("opengameroom_log", "OpenGameSong  RoomImpl error: " + e.getMessage());
            return false;
        }
    }
}
