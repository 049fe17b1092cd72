/*
 * Loads hardware codec flags from common config 1033. The value is either a plain integer, which
 * sets both the decode and encode flags, or a JSON object whose optional keys override single
 * flags. Flags not mentioned keep their defaults or earlier values. The listener is notified after
 * every reply, including replies with a negative code that skip parsing.
 */
package com.tencent.now.app.switchsvr.config;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.switchsvr.CommonConfigServer;

import org.json.JSONObject;

public class AVHardwareDetectConfig {
    /**
     * Stays 1 until the config supplies a value. It is set by a plain integer or by the "hwdeccfg"
     * key.
     */
    private int useOpenSdkHwDecConfig = 1;

    private int useOpenSdkHwEncConfig = 1;

    /**
     * Stays -1 unless the JSON form has "forceusehwdec". A plain integer config never changes it.
     */
    private int forceUseHwDecConfig = -1;

    private int forceUseHwEncConfig = -1;

    /**
     * Stays 0 unless the JSON form has "checkvideoFrame".
     */
    private int checkVideoFrameException =0;

    public int getUseOpenSdkHwDecConfig() {
        return useOpenSdkHwDecConfig;
    }

    public int getUseOpenSdkHwEncConfig() {
        return useOpenSdkHwEncConfig;
    }

    public int getForceUseHwDecConfig() {
        return forceUseHwDecConfig;
    }

    public int getCheckVideoFrameException() {
        return checkVideoFrameException;
    }

    public void loadHwCodecConfig(final IAVConfigListener listener) {
        CommonConfigServer.fetchConfig(1033, new CommonConfigServer.ICommonConfigServerListener() {
            @Override
            public void onResult(int aCode, String aInfo) {
                // A negative code skips all parsing, so the flags keep their current values.
                if (aCode >= 0) {
                    LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "getHwCodecConfig COMMON_CONFIG_HW_CODEC_CONFIG aCode=" + aCode + " aInfo=" + aInfo);
                    if (!TextUtils.isEmpty(aInfo)) {
                        try {
                            // JSON text makes Integer.valueOf throw, and that exception is what
                            // routes the value to the JSON branch. "3" sets both flags to 3.
                            int hwMask = Integer.valueOf(aInfo);
                            useOpenSdkHwDecConfig = hwMask;
                            useOpenSdkHwEncConfig = hwMask;
                            LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG mUseOpenSdkHwDecConfig=" + useOpenSdkHwDecConfig
                                    + " mUseOpenSdkHwEncConfig=" + useOpenSdkHwEncConfig);
                        } catch (Exception e) {
                            LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG config str=" + aInfo);
                            //second condition:set flags from json config
                            try {
                                if (!TextUtils.isEmpty(aInfo)) {
                                    JSONObject jobj = new JSONObject(aInfo);
                                    // Each key is applied on its own. For example,
                                    // {"hwdeccfg":1,"forceusehwenc":0} sets the decode flag and
                                    // the forced-encode flag and leaves the encode flag unchanged.
                                    // A non-integer value makes getInt throw and stops at that
                                    // key, but earlier keys stay applied.
                                    if (jobj != null && jobj.has("hwdeccfg")) {
                                        useOpenSdkHwDecConfig = jobj.getInt("hwdeccfg");
                                        LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG   AVConfig.mUseOpenSdkHwDecConfig="
                                                + useOpenSdkHwDecConfig);
                                    }
                                    if (jobj != null && jobj.has("hwenccfg")) {
                                        useOpenSdkHwEncConfig = jobj.getInt("hwenccfg");
                                        LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG    AVConfig.mUseOpenSdkHwEncConfig="
                                                + useOpenSdkHwEncConfig);
                                    }
                                    if (jobj != null && jobj.has("forceusehwdec")) {
                                        forceUseHwDecConfig = jobj.getInt("forceusehwdec");
                                        LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG    mForceUseHwDecConfig="
                                                + forceUseHwDecConfig);
                                    }
                                    if (jobj != null && jobj.has("forceusehwenc")) {
                                        forceUseHwEncConfig = jobj.getInt("forceusehwenc");
                                        LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "AVConfig  COMMON_CONFIG_HW_CODEC_CONFIG mForceUseHwEncConfig="
                                                + forceUseHwEncConfig);
                                    }
                                    if (jobj != null && jobj.has("checkvideoFrame")) {
                                        checkVideoFrameException = jobj.getInt("checkvideoFrame");
                                        LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG mCheckVideoFrameException="
                                                +checkVideoFrameException );
                                    }

                                }
                            } catch (Exception ex) {
                                LogUtil.i("MediaPESdk|AVHardwareDetectConfig", "COMMON_CONFIG_HW_CODEC_CONFIG json error");
                                LogUtil.logException(ex);
                            }
                            // The original number-format exception is logged after the JSON
                            // attempt, whether or not the JSON parse succeeded.
                            LogUtil.logException(e);
                        }
                    }
                }
                // Runs for every reply, parsed or not, so the caller gets one notification per
                // fetch.
                listener.onConfigLoaded();
            }
        });
    }
}
