/*
 * Keeps process-wide app settings in static fields that other code reads directly. init copies
 * developer switches from StoreMgr and MultiProcessStorageCenter into DebugSwitch and records the
 * release flag. loadConfig runs once and hands several JSON files to FileUtils.readJsonAsync,
 * whose callbacks set device-specific flags such as closeHardwareAcced, sIsCloseVideoRecord and
 * the notify flags. Update and upgrade settings move between these fields and PrefsUtils through
 * the save and load methods. getChannelId resolves the distribution channel when first needed and
 * caches it. Flags written by the JSON callbacks keep their initial values until the matching
 * callback runs.
 */
package com.tencent.now.app.misc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.now.app.AppRuntime;
import com.tencent.qt.framework.config.PrefsUtils;
import com.tencent.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    private static final String TAG = "Config";

    public static final String APP_UPDATE_GUID = "YOUR_APP_UPDATE_GUID";
    public static final String APPKEY_BEACON = "YOUR_BEACON_APP_KEY";
    public static final int OFFLINE_BID = 2334;
    /**
     * Single port shared by the three proxy hosts below; the hosts are mutable statics while the
     * port is a compile-time constant.
     */
    public static final int proxy_port = 8000;
    public static String proxy_host = "203.0.113.1";
    public static String proxy_host2 = "203.0.113.2";
    public static String proxy_host3 = "203.0.113.3";
    public static boolean mobile_network_enable = true;
    public static boolean manual_sensor_enable = false;

    /**
     * Network mode codes run from 0 (Wi-Fi only) up to 3 (all networks); they are plain ints, so
     * callers compare against these constants.
     */
    public static final int NETWORK_MODE_ONLY_WIFI = 0;
    public static final int NETWORK_MODE_SUPPORT_3G = 1;
    public static final int NETWORK_MODE_SUPPORT_2G = 2;
    public static final int NETWORK_MODE_ALL = 3;


    public static boolean has_app_activated = false;
    public static boolean is_remember_password = false;
    public static final String SAVE_USER = "saveUser";
    public static final String HOT_FIX = "hotFixFlag";
    /**
     * Stays true until init overwrites it with the caller's value, so isFinalRealse reports
     * release mode if queried before init.
     */
    private static boolean mIsFinalRealse = true;
    /**
     * Cache for getChannelId; empty, or null after a channel.ini without CHANNEL, counts as not
     * yet resolved, and the lookup runs again on the next call.
     */
    private static String sChannelId = "";

    /**
     * Both notify flags start true and can only be switched off, by the notify_qq_friend.json
     * callback.
     */
    public static boolean sShowQNotify = true;
    public static boolean sIsShowPartNotify = true;
    /**
     * Only ever set to true, by the close_videorecord.json callback when the device matches an
     * entry.
     */
    public static boolean sIsCloseVideoRecord = false;
    /**
     * Only ever set to true, by the hardware_acc_closed.json callback when the device matches a
     * listed model.
     */
    public static boolean closeHardwareAcced = false;
    public static String updateQueryUrl   = "";
    public static String updatePubNo = "";
    public static boolean NeedReportUpdate = false;
    public static boolean isQuietUpgrade = true; //是否开启wifi静默下载更新

    /**
     * Guards loadConfig so the loaders are started once per process; it becomes true as soon as
     * they are started, not when their callbacks finish.
     */
    private static boolean mIsConfigFileRead = false;
    /**
     * Starts true; misc_ios.json can switch it either way.
     */
    private static boolean mImsdkPushStateOpened = true;
    private static boolean mIsEnableScreenRecord = true; //是否开启录屏

    public static int mShortVideoMaxImportBitrate = 2500000;
    public static int mShortVideoDefaultCompositeBitrate = 2500000;

    /**
     * Bounds read by loadCdnQQFilterConfig; both are reset to 0 at the start of every load, so 0
     * also means the key was absent.
     */
    private static long mQQFilterBegin = 0;
    private static long mQQFilterEnd = 0;

    private static boolean isSupportGestureAsPlugin = false;
    /**
     * testEnv gates only the block of test-environment switches; the remaining DebugSwitch fields
     * are read on every call. Each read falls back to its default when the key was never stored,
     * and isPaySandbox uses its own current value as that default, so a missing key leaves it
     * unchanged.
     */
    public static void init(boolean testEnv, boolean isFinalRealse) {
        if (testEnv) {
            DebugSwitch.isTestEnv = AppUtils.config.isTestEnv();
            LogUtil.e(TAG, "test env " + DebugSwitch.isTestEnv);
            DebugSwitch.isPaySandbox = StoreMgr.getBoolean("DEV_PAY_SANDBOX", DebugSwitch.isPaySandbox);
            DebugSwitch.isWebNoCache = StoreMgr.getBoolean("DEV_WEB_NO_CACHE", false);
            DebugSwitch.isPushTestEnv = StoreMgr.getBoolean("DEV_PUSH_ALL_TEST_ENVIROMENT", false);
            DebugSwitch.isOpenSdkTestEnv = StoreMgr.getBoolean("DEV_OPENSDK_TEST_ENVIROMENT", false);
        }
        // forbiddenOffline and the RN flags come from MultiProcessStorageCenter, the rest from
        // StoreMgr, so anything toggling them must write to the same store they are read from.
        DebugSwitch.isForbiddenOffline = MultiProcessStorageCenter.getBoolean("forbiddenOffline", false);
        DebugSwitch.isWebForceHttp = StoreMgr.getBoolean("DEV_WEB_FORCE_HTTP", false);
        DebugSwitch.isPerformanceTest = StoreMgr.getBoolean("DEV_PERFORMANCE_TEST", false);
        DebugSwitch.isFpsTest = StoreMgr.getBoolean("DEV_FPS_TEST", false);
        DebugSwitch.isYaoyiyaoTest = StoreMgr.getBoolean("DEV_YAOYIYAO_TEST", true);
        DebugSwitch.isWebProxy = StoreMgr.getBoolean("DEV_WEB_PROXY", false);
        DebugSwitch.isRnMode = MultiProcessStorageCenter.getBoolean("RN_MODE", true);
        DebugSwitch.isRnDev = MultiProcessStorageCenter.getBoolean("RN_DEV", false);


        mIsFinalRealse = isFinalRealse;
    }

    public static boolean isFinalRealse() {
        return mIsFinalRealse;
    }

    /**
     * Always returns false, whatever init received.
     */
    public static boolean canShowDetaiError() {
        return false;
    }


    /**
     * Each of these strings is both the JSON field name read in loadAVException and the
     * SystemDictionary key written there, so renaming one changes both.
     */
    public static String STREAM_BREAK = "streamBreak";
    public static String FRAME_LOST_THRES_HOLD = "frameLostThreshold";
    public static String FRAME_LOST_DURATION = "frameLostDuration";

    /**
     * Writes whatever the three update fields hold at call time, so assign them before calling;
     * empty strings are stored as they are.
     */
    public static void saveUpdateCfg(Context context) {
        LogUtil.d("tyctest", "saveUpdateCfg");
        PrefsUtils.savePrefString(context, "update_query_url", Config.updateQueryUrl);
        PrefsUtils.savePrefString(context, "update_pub_no", Config.updatePubNo);
        PrefsUtils.savePrefBoolean(context, "report_update", Config.NeedReportUpdate);
    }

    /**
     * Pairs with loadUpgradeCfg through the key wifi_quiet_upgrade.
     */
    public static void saveUpgradeCfg(Context context) {
        PrefsUtils.savePrefBoolean(context, "wifi_quiet_upgrade", isQuietUpgrade);
    }

    /**
     * When nothing was saved the default true is used, matching the field's initial value.
     */
    public static void loadUpgradeCfg(Context context) {
        isQuietUpgrade = PrefsUtils.loadPrefBoolean(context, "wifi_quiet_upgrade", true);
    }

    /**
     * Resolves the channel in two steps, ChannelReaderUtil first and the CHANNEL entry of the
     * channel.ini asset second, and caches the first non-empty answer. If both fail the result is
     * empty or null (getProperty returns null when CHANNEL is missing); TextUtils.isEmpty treats
     * null as empty, so the next call repeats both lookups.
     */
    public static final String getChannelId() {
        if (TextUtils.isEmpty(sChannelId)) {
            sChannelId = ChannelReaderUtil.getChannel(AppRuntime.getContext());
        }

        if (TextUtils.isEmpty(sChannelId)) {
            InputStream inputStream = null;
            Properties properties = new Properties();
            // An IOException while opening or parsing the asset is only printed, and the stream is
            // closed in finally either way.
            try {
                inputStream = AppRuntime.getContext().getAssets().open("channel.ini");
                properties.load(inputStream);
                sChannelId = properties.getProperty("CHANNEL");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return sChannelId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Each loader passes its own callback to FileUtils.readJsonAsync, so the flags they set are
     * written inside those callbacks rather than by this method.
     */
    public static void loadConfig() {
        if (!mIsConfigFileRead) {
            LogUtil.i("loadVideoConfig", "current device BRAND: %s, MODEL: %s",
                    Build.BRAND, Build.MODEL);
            loadHardwareAccConfig();
            loadQFriendNotifyConfig();
            loadCloseVideoRecordConfig();
            loadHttpsHost();
            loadImsdkSettings();
            mIsConfigFileRead = true;
        }
    }

    /**
     * Copies only the keys present in jsonObject into SystemDictionary, in the order streamBreak,
     * frameLostThreshold, frameLostDuration; a null object does nothing. A value that is not an
     * int throws JSONException, which stops the remaining keys but keeps earlier ones: with
     * {"streamBreak":3,"frameLostDuration":"x"} streamBreak becomes 3 and frameLostDuration is not
     * set.
     */
    public static void loadAVException(JSONObject jsonObject) {

        if (jsonObject != null) {
            try {
                if (jsonObject.has(STREAM_BREAK)) {
                    SystemDictionary.instance().set(STREAM_BREAK, jsonObject.getInt(STREAM_BREAK));
                }
                if (jsonObject.has(FRAME_LOST_THRES_HOLD)) {
                    SystemDictionary.instance().set(FRAME_LOST_THRES_HOLD, jsonObject.getInt(FRAME_LOST_THRES_HOLD));
                }
                if (jsonObject.has(FRAME_LOST_DURATION)) {
                    SystemDictionary.instance().set(FRAME_LOST_DURATION, jsonObject.getInt(FRAME_LOST_DURATION));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public static long getQQFiltBegin() {
        return mQQFilterBegin;
    }

    public static long getQQFiltEnd() {
        return mQQFilterEnd;
    }

    /**
     * Resets both bounds to 0 first, so a missing key or a null object yields 0. If begin is read
     * and reading end then throws, begin keeps its new value and end stays 0.
     */
    private static void loadCdnQQFilterConfig(JSONObject object) {
        try {
            mQQFilterBegin = 0;
            mQQFilterEnd = 0;
            if (object != null) {
                if (object.has("begin")) {
                    mQQFilterBegin = object.getLong("begin");
                }
                if (object.has("end")) {
                    mQQFilterEnd = object.getLong("end");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets closeHardwareAcced when a listed entry occurs inside a device string built from
     * Build.MODEL plus Build.VERSION.RELEASE, with spaces removed and lowercase on both sides.
     */
    private static void loadHardwareAccConfig() {
        FileUtils.readJsonAsync("hardware_acc_closed.json", new IJsonRead() {
            @Override
            public void onSucceed(JSONObject json) {
                JSONArray models;
                try {
                    if (null == json || !json.has("models")) {
                        return;
                    }
                    models = json.getJSONArray("models");
                    if (null == models) {
                        return;
                    }
                    // For MODEL "Pixel 3" and RELEASE "9" this gives "pixel39", so an entry "Pixel
                    // 3" (normalised to "pixel3") matches as a substring, as does "pixel39".
                    String curModel = Build.MODEL + Build.VERSION.RELEASE;
                    curModel = curModel.replace(" ", "").toLowerCase();
                    int len = models.length();
                    LogUtil.i(TAG, "length=" + len);
                    String model = null;
                    for (int i = 0; i < len; i++) {
                        model = models.getString(i);
                        // Empty entries are skipped because an empty string is contained in every
                        // string and would match any device.
                        if (!TextUtils.isEmpty(model) && curModel.contains(model.replace(" ", "").toLowerCase())) {
                            closeHardwareAcced = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.i(TAG, "loadHardwareAccConfig failed, json analysis failed");
                }
            }

            @Override
            public void onSucceed(JSONArray json) {
                LogUtil.i(TAG, "JSONArray");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, msg);
            }
        });
    }

    /**
     * Each flag is turned off only when its key holds the string "0"; any other value or a missing
     * key leaves the flag as it is, so reading the file again never turns a flag back on.
     */
    public static void loadQFriendNotifyConfig() {
        FileUtils.readJsonAsync("notify_qq_friend.json", new IJsonRead() {
            @Override
            public void onSucceed(JSONObject json) {
                if (json == null) {
                    LogUtil.i(TAG, "json is null");
                    return;
                } else {
                    try {
                        LogUtil.i(TAG, "notify_qq_friend, json=" + json.toString());
                        if (json.has("show_notify_view") && "0".equals(json.getString("show_notify_view"))) {
                            sShowQNotify = false;
                        }
                        if (json.has("show_part_notify") && "0".equals(json.getString("show_part_notify"))) {
                            sIsShowPartNotify = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSucceed(JSONArray json) {
                LogUtil.i(TAG, "notify_qq_friend format err");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "notify_qq_friend fail");
            }
        });
    }

    /**
     * Expects a top-level array of objects with model and version; the device matches only when
     * both equal Build.MODEL and Build.VERSION.RELEASE ignoring case, unlike the substring match
     * used for hardware acceleration.
     */
    private static void loadCloseVideoRecordConfig() {
        FileUtils.readJsonAsync("close_videorecord.json", new IJsonRead() {
            @Override
            public void onSucceed(JSONObject json) {
                LogUtil.i(TAG, "notify_qq_friend format err");
            }

            @Override
            public void onSucceed(JSONArray json) {
                if (json != null) {
                    String curModel = Build.MODEL;
                    curModel = curModel.replace("\\*s", "");
                    String curVersion = Build.VERSION.RELEASE;
                    LogUtil.i(TAG, "curModel=" + curModel + ", curVersion=" + curVersion);
                    try {
                        // getString throws when an item lacks model or version, which ends the
                        // loop and leaves later items unchecked.
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject item = json.getJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            LogUtil.i(TAG, "close_videorecord.json=" + item.toString());

                            if (curModel.equalsIgnoreCase(item.getString("model"))
                                    && curVersion.equalsIgnoreCase(item.getString("version"))) {
                                sIsCloseVideoRecord = true;
                                break;
                            }

                        }
                    } catch (JSONException e) {
                        LogUtil.logException(e);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "notify_qq_friend fail");
            }
        });
    }

    private static void loadHttpsHost() {
    }

    /**
     * The string "0" under b_imsdk_offine_push turns push off, any other value turns it on, and a
     * missing key keeps the current value, which starts as true.
     */
    public static void loadImsdkSettings() {
        FileUtils.readJsonAsync("misc_ios.json", new IJsonRead() {
            @Override
            public void onSucceed(JSONObject json) {
                if (json == null) {
                    LogUtil.i(TAG, "load imsdk json config failed, empty json content");
                    return;
                }

                try {
                    if (json.has("b_imsdk_offine_push")) {
                        if ("0".equals(json.getString("b_imsdk_offine_push"))) {
                            LogUtil.i(TAG, "imsdk_push_open");
                            mImsdkPushStateOpened = false;
                        } else {
                            mImsdkPushStateOpened = true;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.i(TAG, "exception occurs on solving imsdk open state setting json");
                }

            }

            @Override
            public void onSucceed(JSONArray json) {
                LogUtil.i(TAG, "load imsdk json config content error");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "load imsdk config failed");
            }
        });
    }

    public static boolean isImsdkStateOpened() {
        return mImsdkPushStateOpened;
    }


    public static void setSupportGestureAsPlugin(boolean supportGestureAsPlugin) {
        isSupportGestureAsPlugin = supportGestureAsPlugin;
    }

    public static boolean getIsSupportGestureAsPlugin(){
        return isSupportGestureAsPlugin;
    }
}
