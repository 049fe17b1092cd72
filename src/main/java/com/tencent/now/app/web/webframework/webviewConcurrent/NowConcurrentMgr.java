package com.tencent.now.app.web.webframework.webviewConcurrent;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.WeakHashMap;

/**
 * Sees each page url a web view starts loading, before the load. No page data is fetched alongside
 * the load in this build; the url each view loads is kept.
 */
public class NowConcurrentMgr implements RuntimeComponent {
    private final WeakHashMap<OfflineWebView, String> loadingUrls = new WeakHashMap<>();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        loadingUrls.clear();
    }

    public void interceptURL(OfflineWebView webView, String url) {
        loadingUrls.put(webView, url);
        LogUtil.i("NowConcurrentMgr", "load " + url);
    }
}
