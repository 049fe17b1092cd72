/*
 * A WebView strategy that keeps its container alive: destroy does nothing and returns false, and
 * release only passes onLowMemory to the adapter. prepareContainer obtains a view only when none
 * is held and skips the call when the bean has already loaded a URL.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class NoDestroyStrategy extends WebViewStrategy {
    private boolean urlLoaded = false;

    public NoDestroyStrategy(PreLoadConfig preLoadConfig, String name) {
        super(preLoadConfig, name);
    }

    @Override
    public void prepareContainer(Context ctx, boolean preload) {
        // A bean that has already loaded a URL is kept, and no new view is obtained.
        if (urlLoaded || (webViewBean != null && webViewBean.hasLoadUrl)) {
            urlLoaded = false;
            LogUtil.i("WebStrategy", "getWebViewBean(name):"
                + name + ", preload mode or has load url, just return");
        } else {
            if (webViewBean == null) {
                LogUtil.i("WebStrategy", "getWebViewBean(name):"
                    + name + ", need cache WebView, mWebViewBean is null");
                obtainWebView(ctx, preload, fetchListener);
            }
        }
    }

    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        // Returns false and leaves both the view and the adapter in place.
        return false;
    }

    @Override
    public void release(BaseWebAdapter adapter) {
        if (adapter != null) {
            adapter.onLowMemory();
        }
    }

    @Override
    public boolean shouldKeepAlive() {
        return true;
    }
}
