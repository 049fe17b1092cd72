/*
 * A WebView strategy that can load a page before it is shown. preloadUrl loads a timestamped URL
 * with screen-size parameters into the held view and sets both urlLoaded and the bean's
 * hasLoadUrl, so the next prepareContainer keeps that view. In preload mode a view is obtained
 * only if none is held, release is skipped, and readiness depends on isResetAllowed. Outside
 * preload mode each prepare obtains a view through the listener, and release either pools the view
 * or tears it down.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

public class PreloadStrategy extends WebViewStrategy {

    private boolean urlLoaded = false;

    public PreloadStrategy(PreLoadConfig preLoadConfig, String name) {
        super(preLoadConfig, name);
    }

    @Override
    public void prepareContainer(Context ctx, boolean preload) {
        // urlLoaded is cleared by the first prepare after a preload, so it skips only that one
        // call; hasLoadUrl on the bean can still skip later calls.
        if (urlLoaded || (webViewBean != null && webViewBean.hasLoadUrl)) {
            urlLoaded = false;
            LogUtil.i("WebStrategy", "getWebViewBean(name):"
                + name + ", preload mode or has load url, just return");
        } else {
            // In preload mode the view is obtained without a listener and kept across calls;
            // otherwise a new one is obtained each time.
            if (preloadMode) {
                if (webViewBean == null) {
                    obtainWebView(ctx, preload, null);
                }
            } else {
                obtainWebView(ctx, preload, fetchListener);
            }
        }
    }

    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        destroyAdapter(adapter);
        return true;
    }

    @Override
    public void release(BaseWebAdapter adapter) {
        // In preload mode nothing is released, so a preloaded page survives the release.
        if (!preloadMode) {
            if (needRecycle) {
                recycleWebView(adapter);
            } else {
                destroyAdapter(adapter);
            }
        }
    }

    private void destroyAdapter(BaseWebAdapter adapter) {
        resetWebView();
        if (adapter != null) {
            adapter.release();
        }
    }

    private void recycleWebView(BaseWebAdapter adapter) {
        if (adapter != null) {
            adapter.onLowMemory();
        }
        WebViewPool helper = AppRuntime.getComponent(WebViewPool.class);
        // fetch type 1: the bean came from the preload list
        helper.releaseWebViewBean(webViewBean, fetchType == 1);
        webViewBean = null;
    }

    @Override
    public boolean shouldKeepAlive() {
        return false;
    }

    @Override
    public void preloadUrl(String originUrl, JsModuleProvider provider) {
        // Nothing happens when offline or when the URL is empty; with no view only a log line is
        // written.
        if (NetworkUtil.isNetworkAvailable() && !TextUtils.isEmpty(originUrl)) {
            if (webViewBean != null && webViewBean.webView != null) {
                // The _t timestamp makes each preload URL distinct.
                originUrl = WebUtil.appendUrlParam(originUrl, "_t", System.currentTimeMillis());
                // Screen size is measured against the top visible activity, or against the
                // application context when no activity is visible.
                Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
                if (context == null) {
                    context = AppRuntime.getContext();
                }
                // The size parameters are joined with "&" directly, which relies on the _t
                // parameter already being present in the URL.
                originUrl = originUrl + "&_innerWidth=" + DeviceManager.getScreenWidth(context)
                    + "&_innerHeight=" + DeviceManager.getRawScreenHeight(context);

                webViewBean.webView.setJsModuleProvider(provider);
                webViewBean.webView.offlineLoadUrl(originUrl);
                // Both flags make prepareContainer keep this view: urlLoaded for the next call,
                // and hasLoadUrl until the pool clears it.
                webViewBean.hasLoadUrl = true;
                urlLoaded = true;
            } else {
                LogUtil.i("WebStrategy", "loadUrl(name):" + name + ", failed, is null");
            }
        }
    }

    @Override
    public boolean isContainerReady() {
        // Outside preload mode the container counts as ready at once.
        if (preloadMode) {
            if (!isResetAllowed()) {
                LogUtil.i("WebStrategy", "getWebViewHelper(name):"
                    + name + ", not reset WebView");
                return false;
            }
        }
        return true;
    }
}
