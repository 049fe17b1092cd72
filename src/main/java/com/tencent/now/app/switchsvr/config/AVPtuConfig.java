/*
 * Holds the beauty settings and loads them from a local file or from common config. loadPtuSwitch
 * enables the feature only when config 1011 answers with code 1. loadPtuBeautyConfig reads a JSON
 * file on external storage first, and asks config 1028 only if that file gives no "beautytype".
 * The server value can be a plain integer or JSON in the same format. parseLocalConfig writes the
 * fields directly and is used for both sources. beautySecondFilterId is static, so every instance
 * shares it.
 */
package com.tencent.now.app.switchsvr.config;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.FileUtils;
import com.tencent.now.app.switchsvr.CommonConfigServer;

import org.json.JSONObject;

public class AVPtuConfig {

    private boolean enabled = false;

    public int beautyType = 1;

    public int beautyFilterId = -1;

    public static int beautySecondFilterId = -1;

    public boolean isEnabled() {
        return enabled;
    }

    public int getBeautyType() {
        return beautyType;
    }

    public int getBeautyFilterId() {
        return beautyFilterId;
    }

    public int getBeautySecondFilterId() {
        return beautySecondFilterId;
    }

    public void loadPtuSwitch(final IAVConfigListener listener) {
        CommonConfigServer.fetchConfig(1011, new CommonConfigServer.ICommonConfigServerListener() {
            @Override
            public void onResult(int aCode, String aInfo) {
                LogUtil.i("MediaPESdk|PtuConfig", "beauty config 1011: aCode=" + aCode + " aInfo=" + aInfo);
                // Any code other than 1, including errors, turns the feature off.
                enabled = aCode == 1;
                listener.onConfigLoaded();
            }
        });
    }

    public void loadPtuBeautyConfig(final IAVConfigListener listener) {
        // The filter id is reset to -1 on each load, so an earlier value does not survive unless
        // the file supplies one.
        int flag = -1;
        beautyFilterId = flag;

        try {
            // A missing or unreadable file is caught below and leaves flag at -1, which leads to
            // the server fetch.
            String localPtuConfig = FileUtils.readFileToString("/sdcard/ptuconfig.txt");
            LogUtil.i("MediaPESdk|PtuConfig", "PtuBeautyConfig local config str=" + localPtuConfig);
            flag = parseLocalConfig(localPtuConfig);
        } catch (Exception e) {
            LogUtil.i("MediaPESdk|PtuConfig", "PtuBeautyConfig local error");
            LogUtil.logException(e);
        }

        // flag is 0 only when the file had "beautytype". A file with {"beautytype":2} skips the
        // server. A file with only {"beautyfilterid":5} sets the filter id and still fetches.
        if (flag != 0) {
            CommonConfigServer.fetchConfig(1028, new CommonConfigServer.ICommonConfigServerListener() {
                @Override
                public void onResult(int aCode, String aInfo) {
                    if (aCode >= 0) {
                        LogUtil.i("MediaPESdk|PtuConfig", "getNewPtuBeautyConfig aCode=" + aCode + " aInfo=" + aInfo);
                        if (!TextUtils.isEmpty(aInfo)) {
                            try {
                                int ptuBeautyType = 1;
                                // A plain integer sets the type directly. JSON text throws here
                                // and is parsed by parseLocalConfig instead.
                                ptuBeautyType = Integer.valueOf(aInfo);
                                beautyType = ptuBeautyType;
                                LogUtil.i("MediaPESdk|PtuConfig", " NEW PTU_BEAUTY AVConfig.mPtuBeautyType=" + beautyType);
                            } catch (Exception e) {
                                LogUtil.i("MediaPESdk|PtuConfig", "server config str=" + aInfo);
                                int flag = parseLocalConfig(aInfo);
                                // Server JSON without "beautytype" resets the type to 1. Any
                                // filter ids it carried remain applied.
                                if (flag != 0) {
                                    LogUtil.i("MediaPESdk|PtuConfig", "server config not ok ");
                                    beautyType = 1;
                                }
                                LogUtil.logException(e);
                            }
                        } else {
                            LogUtil.i("MediaPESdk|PtuConfig", "AVConfig  XXXXXXX null NEW PTU_BEAUTY");
                            // An empty server value resets the type to 1. A negative code leaves
                            // the type as it was.
                            beautyType = 1;
                        }
                    }

                    listener.onConfigLoaded();
                }
            });
        } else {
            listener.onConfigLoaded();
        }


    }

    /**
     * Returns 0 only when "beautytype" is present and readable, and -1 otherwise. Each key is
     * applied on its own, and values set before a failing key are kept.
     */
    private int parseLocalConfig(String configStr) {
        int flag = -1;
        try {
            if (!TextUtils.isEmpty(configStr)) {
                JSONObject jobj = new JSONObject(configStr);
                if (jobj != null && jobj.has("beautytype")) {
                    beautyType = jobj.getInt("beautytype");
                    LogUtil.i("MediaPESdk|PtuConfig", "PtuBeautyType=" + beautyType);
                    flag = 0;
                }

                if (jobj != null && jobj.has("beautyfilterid")) {
                    beautyFilterId = jobj.getInt("beautyfilterid");
                    LogUtil.i("MediaPESdk|PtuConfig", "PtuBeautyFilterID=" + beautyFilterId);
                }

                if (jobj != null && jobj.has("beautySecondfilterid")) {
                    beautySecondFilterId = jobj.getInt("beautySecondfilterid");
                    LogUtil.i("MediaPESdk|PtuConfig", "PtuBeautySecondFilterID=" + beautySecondFilterId);
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and gives -1, so the caller treats it as if no type were
            // supplied.
            LogUtil.i("MediaPESdk|PtuConfig", "AVConfig local error");
            LogUtil.logException(e);
        }
        return flag;
    }

}
