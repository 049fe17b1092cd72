/*
 * A WebView strategy that obtains a view through the fetch listener on each prepare, unless the
 * current bean has already loaded a URL. On release it returns the bean to the WebViewPool when
 * needRecycle is set, and otherwise resets the view and releases the adapter. destroy always takes
 * the second route.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class NoCacheStrategy extends WebViewStrategy {
    public NoCacheStrategy(PreLoadConfig preLoadConfig, String name) {
        super(preLoadConfig, name);
    }

    @Override
    public void prepareContainer(Context ctx, boolean preload) {
        // A bean that has already loaded a URL is kept; in every other case a new view is
        // obtained, even if a bean is already held.
        if (webViewBean != null && webViewBean.hasLoadUrl) {
            LogUtil.i("WebStrategy", "createWebViewBean(name):"
                + name + ", preload mode or has load url, just return");
        } else {
            obtainWebView(ctx, preload, fetchListener);
        }
    }

    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        destroyAdapter(adapter);
        return true;
    }

    @Override
    public void release(BaseWebAdapter adapter) {
        // needRecycle comes from the base strategy and chooses between pooling the view and
        // tearing it down.
        if (needRecycle) {
            recycleWebView(adapter);
        } else {
            destroyAdapter(adapter);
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
            // The adapter gets onLowMemory before pooling, rather than the release used on
            // destroy.
            adapter.onLowMemory();
        }
        WebViewPool helper = AppRuntime.getComponent(WebViewPool.class);
        // fetch type 1: the bean came from the preload list
        helper.releaseWebViewBean(webViewBean, fetchType == 1);
        // The field is cleared after the handover so that this strategy no longer holds a bean
        // that now belongs to the pool.
        webViewBean = null;
    }

    @Override
    public boolean shouldKeepAlive() {
        return false;
    }
}
