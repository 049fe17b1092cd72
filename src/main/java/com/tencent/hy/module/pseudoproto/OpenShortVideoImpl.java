/*
 * Handles a short-video link by sending guests to the login page and otherwise opening WebActivity
 * on the link's url. Every params entry is copied into the web-view Bundle as a string, and the
 * url is rebuilt with the other params appended. Only http or https urls whose host passes
 * isAllowedHost are opened. The scroll_to_comment and repeat flags become booleans, _from becomes
 * an int, and fixed display options are set before StartWebViewHelper starts the page.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;

import java.util.Map;

/**
 * 打开一个短视频活动
 */
public class OpenShortVideoImpl implements Processor {
    /**
     * Base domains for isAllowedHost; a host matches an entry exactly or as any subdomain of it.
     */
    private static String[] allowedHosts = new String[]{"app.example"};

    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {

        boolean isHandle = true;
        // Guests are routed to the login page and the call reports false, so no web page is
        // opened.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            isHandle = false;
            return isHandle;
        }

        // 打开M-webview
        Bundle webViewBundle = null;
        // The caller's Bundle is written into directly, not copied, so its existing extras also
        // reach WebActivity.
        if (bundle != null) {
            webViewBundle = bundle;
        } else {
            webViewBundle = new Bundle();
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                webViewBundle.putString(entry.getKey(), entry.getValue());
            }
            if (params.containsKey("url")) {
                StringBuilder sb = new StringBuilder(params.get("url"));
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!entry.getKey().equals("url")) {
                        sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }
                }
                String url = sb.toString();
                webViewBundle.putString("url", url);
                // Both rejections return true, so the caller treats the link as handled although
                // nothing opens.
                if (!url.trim().toLowerCase().startsWith("http:")
                        && !url.trim().toLowerCase().startsWith("https:")) {
                    LogUtil.e("OpenShortVideoImpl", "error open web, contains file:, " + url);
                    return true;
                }
                if (!isAllowedHost(Uri.parse(url.trim()).getHost())) {
                    //只允许白名单域名下的链接
                    LogUtil.e("OpenShortVideoImpl", "error open web, host not allowed, " + url);
                    return true;
                }
            }
            if(params.containsKey("scroll_to_comment")) {
                // Only the exact string "1" gives true; any other value, including null, stores
                // false.
                boolean value = "1".equals(params.get("scroll_to_comment"));
                if(webViewBundle != null){
                    webViewBundle.putBoolean("scroll_to_comment", value);
                }
            }

            if(params.containsKey("repeat")) {
                boolean repeat = "1".equals(params.get("repeat"));
                if (webViewBundle != null) {
                    webViewBundle.putBoolean("repeat", repeat);
                }
            }

            if(params.containsKey("_from")){
                String _from = params.get("_from");
                try {
                    // A missing or non-numeric value makes parseInt throw, and -2 is stored
                    // instead.
                    webViewBundle.putInt("_from", Integer.parseInt(_from));
                } catch (Exception e) {
                    webViewBundle.putInt("_from", -2);
                    e.printStackTrace();
                }
            }
        }
        // forbidden_go_back is written only when the caller supplied a bundle, defaulting to
        // false.
        if (bundle != null) {
            webViewBundle.putBoolean("forbidden_go_back",
                    bundle.getBoolean("forbidden_go_back", false));
        }
        webViewBundle.putBoolean("right_close", false);
        webViewBundle.putBoolean("hide_title_left", true);
        webViewBundle.putInt("backgroundColor", 0xff222222);
        webViewBundle.putBoolean("is_hardware_acceleration", true);
        webViewBundle.putBoolean("show_loading", true);
        webViewBundle.putBoolean("progress_visible", false);
        StartWebViewHelper.startWebView(AppRuntime.getContext(),
                new Intent(AppRuntime.getContext(), WebActivity.class).putExtras(webViewBundle));
        return isHandle;
    }

    /**
     * A null host, as from a url without an authority, is rejected. Only the host is lowercased,
     * so entries must be lowercase; e.g. "M.App.Example" matches "app.example" through the "."
     * suffix, while "xapp.example" does not.
     */
    static boolean isAllowedHost(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase();
        for (String allowedHost : allowedHosts) {
            if (lowerHost.equals(allowedHost) || lowerHost.endsWith("." + allowedHost)) {
                return true;
            }
        }
        return false;
    }

}
