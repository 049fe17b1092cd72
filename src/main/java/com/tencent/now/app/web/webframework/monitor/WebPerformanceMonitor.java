package com.tencent.now.app.web.webframework.monitor;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.WeakHashMap;

/**
 * Times the pages of the app's web views: from the load of a url (or the view's creation) to the
 * page's start and finish, or to the page stopping its loading indicator; each time is logged.
 */
public class WebPerformanceMonitor implements RuntimeComponent {
    private static final String TAG = "WebPerformanceMonitor";
    private final WeakHashMap<OfflineWebView, Long> startTimes = new WeakHashMap<>();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        startTimes.clear();
    }

    public void newWebView(OfflineWebView webView) {
        startTimes.put(webView, SystemClock.uptimeMillis());
    }

    public void loadUrl(OfflineWebView webView, String url) {
        startTimes.put(webView, SystemClock.uptimeMillis());
        LogUtil.i(TAG, "load " + url);
    }

    public void onPageStarted(OfflineWebView webView, String url) {
        log(webView, "page started", url);
    }

    public void onPageFinished(OfflineWebView webView, String url) {
        log(webView, "page finished", url);
    }

    public void stopLoading(OfflineWebView webView, String url) {
        log(webView, "loading stopped by page", url);
    }

    private void log(OfflineWebView webView, String what, String url) {
        Long start = startTimes.get(webView);
        if (start != null) {
            LogUtil.i(TAG, what + " after " + (SystemClock.uptimeMillis() - start) + "ms: " + url);
        }
    }
}
