/*
 * Chooses between a WebView adapter and a React Native adapter for a URL. React Native is used
 * only when the URL is non-null, the device runs Lollipop or later, the RN debug switch is on and
 * a host with a live instance exists. The URL's query must also name an offline bundle whose file
 * exists and whose config.json accepts this app version. Every other path falls back to the
 * WebView adapter.
 */
package talvarix.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHostMgr;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.now.app.web.webframework.adapter.WebViewAdapter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAdapterFactory {
    private static final String TAG = "WebAdapterFactory";

    public static BaseWebAdapter createAdapter(String url) {
        if (url == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !DebugSwitch.isRnMode) {
            Log.i(TAG, "use web");
            return new WebViewAdapter();
        }
        NowReactNativeHost nowReactNativeHost = NowReactNativeHostMgr.getInstance().getNowReactNativeHost();
        // A missing host or instance means the native side is not ready, so even a valid RN URL is
        // shown in the web view.
        if (nowReactNativeHost != null && nowReactNativeHost.getReactNativeInstance() != null) {
            RNConfig rNConfig = getRnConfigFromUri(url);
            if (rNConfig != null) {
                Log.i(TAG, "use react");
                return new ReactNativeAdapter(rNConfig);
            }
            Log.i(TAG, "use web");
            return new WebViewAdapter();
        }
        Log.i(TAG, "so is not ok, just use web");
        return new WebViewAdapter();
    }

    private static RNConfig getRnConfigFromUri(String url) {
        RNConfig rNConfig = null;
        Uri parse = Uri.parse(url);
        Log.i(TAG, "uri = " + parse);
        // "_md" must equal "rn" exactly, and "_bid" gives the offline package id from which the
        // bundle and config paths are built.
        String queryParameter = parse.getQueryParameter("_md");
        Log.i(TAG, "md = " + queryParameter);
        if (queryParameter == null || !queryParameter.equals("rn")) {
            return null;
        }
        queryParameter = parse.getQueryParameter("_bid");
        Log.i(TAG, "bid = " + queryParameter);
        if (queryParameter == null) {
            return null;
        }
        boolean z;
        String queryParameter2 = parse.getQueryParameter("rnSingle");
        // The single-bundle flag defaults to true; only the literal "false" turns it off, so
        // "rnSingle=0" still gives true.
        if (queryParameter2 == null || !"false".equals(queryParameter2)) {
            z = true;
        } else {
            z = false;
        }
        // The config is read only when the bundle file exists, so a missing bundle yields null and
        // the caller falls back to the web view.
        String bundlePath = getBundlePath(queryParameter, z);
        if (new File(bundlePath).exists()) {
            rNConfig = buildRnConfig(WebUtil.readFileToString(getConfigJsonPath(queryParameter)), queryParameter, z);
        }
        return rNConfig;
    }

    /**
     * Returns null for missing text, bad JSON, a required-version that is not an integer, an app
     * version below it, or an empty module name. For example, required-version "120" with app
     * version 118 is rejected.
     */
    private static RNConfig buildRnConfig(String text, String bid, boolean isUseSingleReact) {
        if (text == null) {
            return null;
        }
        String cleanJsonString = WebUtil.cleanJsonString(text);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(cleanJsonString);
        } catch (JSONException e) {
            LogUtil.logException(e);
            return null;
        }
        String moduleName;
        try {
            moduleName = jsonObject.getString("module-name");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            moduleName = null;
        }
        String requiredVersion;
        try {
            requiredVersion = jsonObject.getString("required-version");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            requiredVersion = null;
        }
        // A failed package lookup returns 0, so any positive required version is then rejected.
        int appVersionCode = getAppVersionCode(AppRuntime.getContext());
        int requiredVersionCode;
        try {
            // A missing required-version is null here, and parseInt throws on it, so the config is
            // rejected.
            requiredVersionCode = Integer.parseInt(requiredVersion);
        } catch (Exception e) {
            return null;
        }
        if (appVersionCode < requiredVersionCode || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(moduleName)) {
            return null;
        }
        RNConfig rNConfig = new RNConfig();
        rNConfig.mJSComponentName = moduleName;
        // The version is kept as the raw string from the config, not the parsed number.
        rNConfig.mJSVersion = requiredVersion;
        rNConfig.bid = bid;
        rNConfig.isUseSingleReact = isUseSingleReact;
        return rNConfig;
    }

    private static int getAppVersionCode(Context context) {
        int i = 0;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return i;
        }
    }

    private static String getBundlePath(String bid, boolean isUseSingleReact) {
        // the debug switch overrides the bundle chosen by the url
        if (DebugSwitch.forceBundleType) {
            // When the type is forced, useBusinessBundle picks the business bundle and otherwise
            // the index bundle, whatever rnSingle says.
            return DebugSwitch.useBusinessBundle ? FileUtils.getOfflineFilePath(bid, "bundle/business.android.jsbundle") : FileUtils.getOfflineFilePath(bid, "bundle/index.android.jsbundle");
        } else {
            // Single mode loads the business bundle and non-single mode loads the index bundle,
            // both under the same bid.
            return isUseSingleReact ? FileUtils.getOfflineFilePath(bid, "bundle/business.android.jsbundle") : FileUtils.getOfflineFilePath(bid, "bundle/index.android.jsbundle");
        }
    }

    private static String getConfigJsonPath(String bid) {
        // The config file sits beside the bundles in the same bid's bundle folder.
        return FileUtils.getOfflineFilePath(bid, "bundle/config.json");
    }
}
