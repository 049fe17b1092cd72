/*
 * Launches web screens after rewriting the intent from the query parameters of its "url" extra,
 * sometimes retargeting it to a different activity class. Both start methods refuse to start
 * without network, then run prepareUrlIntent. It reads the original URL in a fixed order
 * (transparency, page params, hardware acceleration, user params), then appends the timestamp and
 * fromid and optionally switches to http. The rewritten URL replaces the extra before the activity
 * starts.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.misc.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.util.HttpsHelper;

import java.util.Set;

/**
 * 启动WebView
 */
public class StartWebViewHelper {

    /**
     * Built once at class load from the AppRuntime context; the apply methods compare the intent's
     * target against these before letting URL flags retarget it.
     */
    public static final ComponentName webActivityComponent = new ComponentName(AppRuntime.getContext(), WebActivity.class);
    public static final ComponentName mainProcessWebActivityComponent = new ComponentName(AppRuntime.getContext(), MainProcessWebActivity.class);

    public static void startWebView(Context context, Intent intent) {
        if (!NetworkUtil.isNetworkAvailable()) {
            // Without network the user gets a toast and nothing is started.
            UIUtil.showToast(R.string.network_failed2, false, 0);
            return;
        }
        // Only the time spent preparing the intent is logged.
        long beginReadyTime = System.currentTimeMillis();
        prepareUrlIntent(intent);
        long readyTime = System.currentTimeMillis() - beginReadyTime;
        LogUtil.i("StartWebViewHelper", "readyTime=" + readyTime);
        startActivityWithFlags(context, intent);
    }

    public static void startWebViewForResult(Activity context, Intent intent, int requestCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast(R.string.network_failed2, false, 0);
            return;
        }
        prepareUrlIntent(intent);
        // The context is an Activity, so no new-task flag is needed for a result request.
        startActivityForResultCompat(context, intent, requestCode);
    }

    private static void prepareUrlIntent(Intent intent) {
        final String url = intent.getStringExtra("url");
        // With no URL the intent is left unchanged, yet the caller still starts the activity.
        if (TextUtils.isEmpty(url)) {
            LogUtil.i("StartWebViewHelper", "url is empty");
            return;
        }
        // Order matters: if applyTransparentMode retargets the intent, applyPageParams no longer
        // matches either component and skips all of its flags.
        applyTransparentMode(url, intent);
        applyPageParams(url, intent);
        applyHardwareAcceleration(url, intent);
        applyUserParams(url, intent);
        // Every apply step above parsed the URL before _t and fromid were added.
        String u = appendTimestampAndFromId(url);
        // In debug force-http mode, URLs with the fixed https prefix become "http" plus
        // substring(5), which drops the "s", with "&now_n_http=1" appended. safe_url is then
        // forced true; otherwise HttpsHelper decides.
        boolean httpsEnable = DebugSwitch.isWebForceHttp && u.startsWith("https://now.app.example/");
        if (httpsEnable) {
            u = "http" + u.substring(5) + "&now_n_http=1";
            LogUtil.d("StartWebViewHelper", "force http u=" + u);
            intent.putExtra("safe_url", true);
        } else {
            intent.putExtra("safe_url", HttpsHelper.shouldUseHttps(u));
        }
        intent.putExtra("url", u);
        // Carries the current global 4G-tip and pay-sandbox flags along with the intent.
        intent.putExtra("has_show_4g_tips", NetworkUtil.hasShown4gTips);
        intent.putExtra("DEV_PAY_SANDBOX", DebugSwitch.isPaySandbox);
    }

    private static void startActivityWithFlags(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startActivityForResultCompat(Activity context, Intent intent, int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理跳转H5的url
     */
    private static String appendTimestampAndFromId(String url) {
        // A URL with no query gets "?_t=<ms>" then "&fromid=<source>"; one with a query gets
        // "&_t=<ms>", plus fromid only if absent. fromid is the plugin token in plugin mode, else
        // LauncherUtil.startSource.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                if (names.size() > 0) {
                    url = url + "&_t=" + System.currentTimeMillis();
                } else {
                    url = url + "?_t=" + System.currentTimeMillis();
                }
                if (!names.contains("fromid")) {
                    url = url + "&fromid=" + (AppConfig.isPluginMode() ? NowPluginProxy.getPluginToken() : LauncherUtil.startSource);
                }
            }
        }
        return url;
    }

    /**
     * Applies only to intents aimed at the two web components. _wv is parsed as decimal; if bit
     * 0x1000000 (16777216) is set, the class is picked by process "main" and single_mode. Those
     * give MainSingle or MainTransparent classes in the main process and Single or plain
     * transparent ones otherwise. A non-numeric _wv is silently ignored.
     */
    private static void applyTransparentMode(String url, Intent intent) {
        ComponentName componentName = intent.getComponent();
        // 如果在WebActivity或MainProcessWebActivity中
        if (webActivityComponent.equals(componentName) || mainProcessWebActivityComponent.equals(componentName)) {
            if (url == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            String wv = null;
            try {
                wv = uri.getQueryParameter("_wv");
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            try {
                if (wv != null) {
                    long loadingCntMode = Long.parseLong(wv, 10);
                    if ((loadingCntMode & 0x1000000) != 0) {
                        if (intent.hasExtra("process") && "main".equals(intent.getStringExtra("process"))) {
                            //is main process
                            if (intent.getBooleanExtra("single_mode", false)) {
                                intent.setClass(AppRuntime.getContext(), MainSingleTransparentTitleWebActivity.class);
                            } else {
                                intent.setClass(AppRuntime.getContext(), MainTransparentTitleWebActivity.class);
                            }
                        } else {
                            if (intent.getBooleanExtra("single_mode", false)) {
                                intent.setClass(AppRuntime.getContext(), SingleTransparentTitleWebActivity.class);
                            } else {
                                intent.setClass(AppRuntime.getContext(), TransparentTitleWebActivity.class);
                            }
                        }

                        intent.putExtra("transparent", true);
                        // _wvbg is read as hex and ORed with 0xFF000000 to force full alpha, e.g.
                        // "ff0000" becomes 0xFFFF0000; invalid hex leaves backgroundColor unset.
                        String bgColor = uri.getQueryParameter("_wvbg");
                        if (bgColor != null) {
                            try {
                                int bgColorInt = Integer.parseInt(bgColor, 16);
                                intent.putExtra("backgroundColor", bgColorInt | 0xFF000000);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Same component gate and 0x1000000 retargeting as applyTransparentMode, read from _pageparam
     * instead. For example, _pageparam=16777217 both retargets and sets remove_loading_byweb.
     */
    private static void applyPageParams(String url, Intent intent) {
        ComponentName componentName = intent.getComponent();
        // 如果在WebActivity或MainProcessWebActivity中
        if (webActivityComponent.equals(componentName) || mainProcessWebActivityComponent.equals(componentName)) {
            if (url == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            String pageParam = uri.getQueryParameter("_pageparam");
            if (!TextUtils.isEmpty(pageParam)) {
                try {
                    long pageValue = Long.parseLong(pageParam, 10);
                    if ((pageValue & 0x1000000) != 0) {
                        if (intent.hasExtra("process") && "main".equals(intent.getStringExtra("process"))) {
                            if (intent.getBooleanExtra("single_mode", false)) {
                                intent.setClass(AppRuntime.getContext(), MainSingleTransparentTitleWebActivity.class);
                            } else {
                                intent.setClass(AppRuntime.getContext(), MainTransparentTitleWebActivity.class);
                            }
                        } else {
                            if (intent.getBooleanExtra("single_mode", false)) {
                                intent.setClass(AppRuntime.getContext(), SingleTransparentTitleWebActivity.class);
                            } else {
                                intent.setClass(AppRuntime.getContext(), TransparentTitleWebActivity.class);
                            }
                        }

                        intent.putExtra("transparent", true);
                        String bgColor = uri.getQueryParameter("_wvbg");
                        if (bgColor != null) {
                            try {
                                int bgColorInt = Integer.parseInt(bgColor, 16);
                                intent.putExtra("backgroundColor", bgColorInt | 0xFF000000);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    // Bit 0x1 is checked independently of the high bit.
                    if ((pageValue & 0x1) != 0) {
                        intent.putExtra("remove_loading_byweb", true);
                    }

                } catch (NumberFormatException e) {
                }
            }
        }

    }

    /**
     * Config.closeHardwareAcced forces the extra to false and ignores _ha. Otherwise _ha "0" sets
     * false and "1" sets true. Other numbers or an absent value leave the extra unset, and
     * non-numeric input is caught and logged.
     */
    private static void applyHardwareAcceleration(String url, Intent intent) {
        try {
            if (Config.closeHardwareAcced) {
                intent.putExtra("is_hardware_acceleration", false);
                if (DebugSwitch.debugToast) {
                    UIUtil.showToast("close hardware acceleration", false);
                }
                return;
            }
            Uri uri = Uri.parse(url);
            String ha = uri.getQueryParameter("_ha");
            if (!TextUtils.isEmpty(ha)) {
                int ha_param = Integer.valueOf(ha);
                if (ha_param == 0) {
                    intent.putExtra("is_hardware_acceleration", false);
                    if (DebugSwitch.debugToast) {
                    }
                } else if (ha_param == 1) {
                    intent.putExtra("is_hardware_acceleration", true);
                    if (DebugSwitch.debugToast) {
                    }
                }
            } else {
                if (!DebugSwitch.debugToast) {
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private static void applyUserParams(String url, Intent intent) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            String isBalance = uri.getQueryParameter("_balance");
            // Only the exact value "1" adds query_balance along with the account's uin and
            // signature key from AppRuntime.
            if (!TextUtils.isEmpty(isBalance) && isBalance.equals("1")) {
                intent.putExtra("query_balance", true);
                intent.putExtra("my_uin", AppRuntime.getAccountInfo().getUin());
                intent.putExtra("account_st", AppRuntime.getAccountInfo().getSigKey());
            }
            String roomId = uri.getQueryParameter("roomid");
            // A non-empty roomid is copied through as a string.
            if (!TextUtils.isEmpty(roomId)) {
                intent.putExtra("roomid", roomId);
            }
        }
    }
}
