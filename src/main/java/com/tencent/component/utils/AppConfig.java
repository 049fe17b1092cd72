/*
 * Answers build-wide questions through static getters: ids and keys come from private constants;
 * package, process, version and log path come from the global context; and the mode and feature
 * flags are each hard-wired to true or false. The only mutable state is the in-memory start
 * source, plugin token and plugin state, which last for the process, plus a keep-alive flag
 * persisted in its own preferences file.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.base.Global;
import com.tencent.base.util.ProcessUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This build's configuration: the stand-alone app (not a plugin in a host app, not the SDK, not
 * the news or Kuaibao flavour), its client type and the app ids it presents to the login, pay and
 * WNS services, plus the start source of the current launch.
 */
public class AppConfig {

    /**
     * Returned unchanged by getClientType.
     */
    private static final int CLIENT_TYPE = 401;

    private static final int APP_ID = 1;

    private static final int WTLOGIN_APP_ID = 1;

    private static final int QQ_APP_ID = 1;

    private static final String WX_APP_ID = "wx_app_id";

    private static final int WX_AUTH_APP_ID = 1;

    /**
     * Returned unchanged by getWxKeyType.
     */
    private static final int WX_KEY_TYPE = 37;

    private static final String OFFER_ID = "offer_id";

    private static final String REPORT_MODULE = "plugin";

    private static final int CARD_TYPE = 0;

    /**
     * Ordered and unmodifiable; add or remove on the returned list throws
     * UnsupportedOperationException, so callers must copy it to change it.
     */
    private static final List<String> ANCHOR_OPERATORS = Collections.unmodifiableList(Arrays.asList(
            "show_chat", "show_music", "white_space", "show_record", "show_linkmic_new", "show_more"));

    private static final List<String> AUDIENCE_OPERATORS = Collections.unmodifiableList(Arrays.asList(
            "show_chat", "show_audio_chat", "show_privatemsg", "white_space", "show_gift", "show_more"));

    /**
     * Null until setStartSource runs and again after clearStartSrc; it is not persisted, so a new
     * process starts with null.
     */
    private static String startSource;

    private static String pluginToken;

    private static int pluginState;

    public static int getClientType() {
        return CLIENT_TYPE;
    }

    public static int getVersionCode() {
        // Any failure, including an unknown package or a missing context, gives 0 instead of
        // throwing.
        try {
            Context context = Global.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPackageName() {
        return Global.getContext().getPackageName();
    }

    public static String getProcessName() {
        // Asks ProcessUtils for the current process name; which process is asking decides the
        // answer.
        return ProcessUtils.getProcessName(Global.getContext());
    }

    public static String getLogPath() {
        // The path is only built here: the log directory under internal storage is not created by
        // this call.
        return new File(Global.getContext().getFilesDir(), "log").getPath();
    }

    public static int getAppId() {
        return APP_ID;
    }

    public static int getWtloginAppId() {
        return WTLOGIN_APP_ID;
    }

    public static int getQQAppId() {
        return QQ_APP_ID;
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    /**
     * The app id a WX account's a2 key is issued for.
     */
    public static int getOpenAuthAppId() {
        // Returned unchanged, like the other id getters.
        return WX_AUTH_APP_ID;
    }

    public static int getWxKeyType() {
        return WX_KEY_TYPE;
    }

    /**
     * Empty: this build exchanges no client app id.
     */
    public static String getClientExchangeAppId() {
        // Callers get an empty string, never null.
        return "";
    }

    public static String getOfferId() {
        return OFFER_ID;
    }

    public static String getReportModule() {
        return REPORT_MODULE;
    }

    public static int getCardType() {
        return CARD_TYPE;
    }

    public static List<String> getAnchorOperatorList() {
        return ANCHOR_OPERATORS;
    }

    public static List<String> getAudienceOperatorList() {
        return AUDIENCE_OPERATORS;
    }

    public static String getStartSource() {
        return startSource;
    }

    public static void setStartSource(String source) {
        startSource = source;
    }

    public static void clearStartSrc() {
        startSource = null;
    }

    public static void setPluginToken(String token) {
        pluginToken = token;
    }

    public static void setPluginState(int state) {
        pluginState = state;
    }

    public static boolean isKeepAlive(Context context) {
        // Uses a separate app_config file, not StorageCenter's, and reads false until setKeepAlive
        // stores a value.
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("keep_alive", false);
    }

    public static void setKeepAlive(Context context, boolean keepAlive) {
        // apply writes asynchronously, but an immediate isKeepAlive already sees the new value
        // from memory.
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("keep_alive", keepAlive).apply();
    }

    /**
     * The partner credentials an SDK build sends with the enter-room request; the stand-alone app has none.
     */
    public AuthInfo getAuthInfo() {
        // An instance method, unlike the rest; here it always returns null, so callers must handle
        // a null result.
        return null;
    }

    /**
     * Holds the appId and key as Strings; the request message carries them as bytes, so they need
     * converting when copied over.
     */
    public static class AuthInfo {
        public int type;
        public String appId;
        public String key;
    }

    /**
     * Each flag from here down returns a literal and reads no setting or state, so changing a flag
     * means editing its return value.
     */
    public static boolean isPluginMode() {
        return false;
    }

    public static boolean isSdkMode() {
        return false;
    }

    public static boolean isDemoMode() {
        return false;
    }

    public static boolean isNewsApp() {
        return false;
    }

    public static boolean isNewsLiteHost() {
        return false;
    }

    public static boolean isExpressNewsHost() {
        return false;
    }

    public static boolean isKuaibaoApp() {
        return false;
    }

    public static boolean isLiteMode() {
        return false;
    }

    public static boolean isSingleProcess() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isTestEnv() {
        return false;
    }

    public static boolean isCustomReport() {
        return false;
    }

    public static boolean isExtendedSdkSwitch() {
        return false;
    }

    public static boolean isFollowGuideDisabled() {
        return false;
    }

    public static boolean isKeepQueryListener() {
        return false;
    }

    public static boolean isMedalSpaceDisabled() {
        return false;
    }

    public static boolean isPullRtmpEnabled() {
        return false;
    }

    public static boolean isRateDialogEnabled() {
        // One of the few flags that returns true, together with needFetchSelfHead and isEnabled.
        return true;
    }

    public static boolean isRepositoryGiftPushDisabled() {
        return false;
    }

    public static boolean isShowScreenEnabled() {
        return false;
    }

    public static boolean needFetchSelfHead() {
        return true;
    }

    public static boolean useAlternateBid() {
        return false;
    }

    public static boolean useAppContextForWebView() {
        return false;
    }

    public static boolean isCscDisabled() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isForceEnabled() {
        return false;
    }
}
