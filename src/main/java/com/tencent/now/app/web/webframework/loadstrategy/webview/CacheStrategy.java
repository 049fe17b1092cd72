/*
 * A WebView strategy that obtains a view once, with no fetch listener, and keeps it until destroy.
 * release does nothing, so the view survives ordinary releases, while destroy resets it and
 * releases the adapter.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class CacheStrategy extends WebViewStrategy {

    public CacheStrategy(PreLoadConfig preLoadConfig, String name) {
        super(preLoadConfig, name);
    }

    @Override
    public void prepareContainer(Context ctx, boolean preload) {
        // A view is obtained only while no bean is held, so repeated prepare calls reuse the same
        // view.
        if (webViewBean == null) {
            obtainWebView(ctx, preload, null);
        }
    }

    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        resetWebView();
        if (adapter != null) {
            adapter.release();
        }
        return true;
    }

    @Override
    public void release(BaseWebAdapter adapter) {

    }

    @Override
    public boolean shouldKeepAlive() {
        return false;
    }

    @Override
    public boolean isContainerReady() {
        // Readiness is exactly isResetAllowed from the base strategy; a refusal is logged under
        // the strategy name.
        if (!isResetAllowed()) {
            LogUtil.i("WebStrategy", "getWebViewHelper(name):"
                + name + ", not reset WebView");
            return false;
        }
        return true;
    }
}
