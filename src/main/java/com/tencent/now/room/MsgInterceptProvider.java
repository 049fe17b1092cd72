/*
 * Fetches per-room message interception settings from a configuration service and keeps the latest
 * values in memory. updateInterceptFromServer builds a flag-buffer request for index 2313 and
 * sends it asynchronously. The request carries the account uid, room id, room type, content type,
 * client type, device brand and model and, when available, the app version. The receive callback
 * parses the JSON buffer of the matching entry into four int fields, which the getters read. Until
 * a reply arrives, or if it fails, the getters return the previous values, which start at 0.
 */
package com.tencent.now.room;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import org.json.JSONObject;

/**
 * Each of the four modes is overwritten only by a reply that parses; onCreate and onDestroy do
 * nothing, so values persist for the component's lifetime and are not cleared between rooms.
 */
public class MsgInterceptProvider implements RuntimeComponent {
    private int landscapeMode = 0;
    private int nobilityMode = 0;
    private int allModelOnlySelf = 0;
    private int allModelNoSend = 0;
    @Override
    public void onCreate(Context context) {

    }

    /**
     * Returns right after sending, and results arrive later through the callbacks, so reading a
     * getter straight after this call still yields the older values.
     */
    public void updateInterceptFromServer(long roomid, long room_type, long room_content_type) {
        LogUtil.i("MSG_BLOCK", "updateInterceptFromServer: " +
        "roomId " + roomid + ", roomType " + room_type + ", contentType " + room_content_type);
        CommonConfigDataProto.CommFlagBufferReq req = new CommonConfigDataProto.CommFlagBufferReq();
        req.uid.set(AppRuntime.getAccountInfo().getUid());
        req.refer.set("now_love_client");

        CommonConfigDataProto.FlagBuffer flag = new CommonConfigDataProto.FlagBuffer();
        flag.indexId.set(2313);
        req.keys.add(flag);

        CommonConfigDataProto.RuleKeyMeta meta = new CommonConfigDataProto.RuleKeyMeta();
        meta.key.set(ByteStringMicro.copyFromUtf8("room_id"));
        meta.longValue.set(roomid);
        req.dimensions.keyMetas.add(meta);

        meta = new CommonConfigDataProto.RuleKeyMeta();
        meta.key.set(ByteStringMicro.copyFromUtf8("room_type"));
        meta.longValue.set(room_type);
        req.dimensions.keyMetas.add(meta);

        meta = new CommonConfigDataProto.RuleKeyMeta();
        meta.key.set(ByteStringMicro.copyFromUtf8("room_content_type"));
        meta.longValue.set(room_content_type);
        req.dimensions.keyMetas.add(meta);

        req.dimensions.setHasFlag(true);
        req.dimensions.clientType.set(2);
        req.dimensions.deviceType.set(Build.BRAND + " " + Build.MODEL);

        // If the context is null or the package lookup fails, version and strVersion stay unset
        // and the request goes out without them.
        Context context = AppRuntime.getContext();
        if(context != null) {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                req.dimensions.version.set(pinfo.versionCode);
                req.dimensions.strVersion.set(pinfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        CsTask task = new CsTask().setCmd(20740)
                .setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        CommonConfigDataProto.CommFlagBufferRsp rsp = new CommonConfigDataProto.CommFlagBufferRsp();
                        try {
                            // A parse failure here, or a malformed JSON buffer below, jumps to the
                            // catch before any mode field is assigned, so all four old values stay
                            // intact.
                            rsp.mergeFrom(data);
                            //检查返回的结果，是否有我需要的 IndexId
                            int size = rsp.datas.size();
                            for (int i = 0; i < size; i++) {
                                CommonConfigDataProto.FlagBuffer flag = rsp.datas.get(i);
                                // Only the first entry with index 2313 is applied before
                                // returning; later duplicates and entries with other indexes are
                                // ignored, and a reply with no match changes nothing.
                                if (flag != null && flag.indexId.get() == 2313) {
                                    JSONObject configJson = new JSONObject(flag.buffer.get().toStringUtf8());
                                    LogUtil.i("MSG_BLOCK", "onRecv --- configJson: " + configJson.toString());
                                    // optInt yields 0 for a missing or non-numeric key, so a
                                    // buffer of {"landscape_mode":1} sets landscapeMode to 1 and
                                    // resets the other three modes to 0.
                                    landscapeMode = configJson.optInt("landscape_mode");
                                    nobilityMode = configJson.optInt("nobility_mode");
                                    allModelOnlySelf = configJson.optInt("all_model_onlyself");
                                    allModelNoSend = configJson.optInt("all_model_nosend");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("MSG_BLOCK", "onRecv --- exception is " + e.getMessage());
                        }
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String desc) {
                        // Errors and timeouts are only logged; the mode fields keep whatever
                        // values they had.
                        LogUtil.e("MSG_BLOCK", "onError, code is " + code);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("MSG_BLOCK", "onTimeout");
                    }
                });
        task.sendMessage(req);
    }

    public int getLandscapeMode() {
        return landscapeMode;
    }

    public int getNobilityMode() {
        return nobilityMode;
    }

    public int getAllModelOnlySelf() {
        return allModelOnlySelf;
    }

    public int getAllModelNoSend() {
        return allModelNoSend;
    }

    @Override
    public void onDestroy() {

    }
}
