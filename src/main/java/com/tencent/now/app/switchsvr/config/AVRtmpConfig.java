/*
 * Loads RTMP player settings from common config 1039. A plain integer sets only the player index.
 * A JSON object may set the index, room id and URL through the keys "rtmp_index", "room_id" and
 * "rtmp_url". Fields not supplied keep their defaults, an empty string or -1. The listener is
 * notified after every reply, including those with a negative code.
 */
package com.tencent.now.app.switchsvr.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.switchsvr.CommonConfigServer;

import org.json.JSONObject;

public class AVRtmpConfig {
    /**
     * Stays empty until the JSON form supplies "room_id".
     */
    private String roomId = "";

    /**
     * Stays -1 until the config supplies an index, either as a plain integer or through
     * "rtmp_index".
     */
    private int playerIndex = -1;

    private String playerUrl = "";


    public String getRoomId() {
        return roomId;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void loadRtmpConfig(final IAVConfigListener listener) {
        LogUtil.i("MediaPESdk|AVRtmpConfig", "curr device band: loadRtmpServerConfig");
        CommonConfigServer.fetchConfig(1039, new CommonConfigServer.ICommonConfigServerListener() {
            @Override
            public void onResult(int aCode, String aInfo) {
                LogUtil.i("MediaPESdk|AVRtmpConfig", "curr device band: onCommonConfig:" + Build.BRAND + " model=" + Build.MODEL + " aCode=" + aCode + " aInfo=" + aInfo);
                // A negative code skips parsing and leaves all three fields as they were.
                if (aCode >= 0) {
                    LogUtil.i("MediaPESdk|AVRtmpConfig", "getRtmpServerConfig COMMON_CONFIG_RTMP_SERVER_CONFIG aCode=" + aCode + " aInfo=" + aInfo);
                    if (!TextUtils.isEmpty(aInfo)) {
                        try {
                            // "2" sets the index to 2. JSON text throws here and goes to the JSON
                            // branch.
                            int rtmpIndex = Integer.valueOf(aInfo);
                            playerIndex = rtmpIndex;
                            LogUtil.i("MediaPESdk|AVRtmpConfig", "COMMON_CONFIG_RTMP_SERVER_CONFIG AVConfig.mRtmpPlayerIndex=" + playerIndex);

                        } catch (Exception e) {
                            LogUtil.i("MediaPESdk|AVRtmpConfig", "AVConfig server COMMON_CONFIG_RTMP_SERVER_CONFIG config str=" + aInfo);
                            try {
                                if (!TextUtils.isEmpty(aInfo)) {
                                    JSONObject jobj = new JSONObject(aInfo);
                                    // {"rtmp_index":1,"room_id":"x"} sets the index to 1 and the
                                    // room id to "x" and leaves the URL unchanged. A non-integer
                                    // "rtmp_index" throws before the other keys are read.
                                    if (jobj != null && jobj.has("rtmp_index")) {
                                        playerIndex = jobj.getInt("rtmp_index");
                                        LogUtil.i("MediaPESdk|AVRtmpConfig", "COMMON_CONFIG_RTMP_SERVER_CONFIG   mRtmpPlayerIndex="
                                                + playerIndex);
                                    }

                                    if (jobj != null && jobj.has("room_id")) {
                                        // getString coerces non-string values, so a numeric
                                        // room_id of 123 is stored as "123".
                                        roomId = jobj.getString("room_id");
                                        LogUtil.i("MediaPESdk|AVRtmpConfig", "COMMON_CONFIG_RTMP_SERVER_CONFIG mRtmpRoomID="
                                                + roomId);
                                    }

                                    if (jobj != null && jobj.has("rtmp_url")) {
                                        playerUrl = jobj.getString("rtmp_url");
                                        LogUtil.i("MediaPESdk|AVRtmpConfig", "COMMON_CONFIG_RTMP_SERVER_CONFIG mRtmpPlayerUrl="
                                                + playerUrl);
                                    }

                                }
                            } catch (Exception ex) {
                                LogUtil.i("MediaPESdk|AVRtmpConfig", "COMMON_CONFIG_RTMP_SERVER_CONFIG json error");
                                LogUtil.logException(ex);
                            }
                            // The number-format exception is logged after the JSON attempt,
                            // whichever way that attempt ended.
                            LogUtil.logException(e);
                        }
                    }
                }
                listener.onConfigLoaded();
            }
        });
    }
}
