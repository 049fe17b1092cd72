/*
 * Holds one offline WebView with its URL and loading flags. On API levels above 20, setWebView
 * registers a JavaScript bridge through which page script sets frameLoadFinished. The field is
 * volatile because bridge calls arrive on a thread other than the UI thread.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

public final class WebViewBean {
    public OfflineWebView webView;
    public String url;
    public boolean hasLoadUrl = false;
    public boolean isLoadHFrame = false;
    public volatile boolean frameLoadFinished = false;

    public void setWebView(OfflineWebView webView) {
        this.webView = webView;
        if (Build.VERSION.SDK_INT > 20) {
            if (this.webView != null) {
                this.webView.addJavascriptInterface(new FrameStateBridge(), "__webview_preload");
            }
        }
    }

    @Override
    public String toString() {
        return "{ webView: " + webView
            + "\nurl: " + url
            + "\nisLoadHFrame: " + isLoadHFrame
            + "\nhasLoadUrl: " + hasLoadUrl + " }"
            + "\nobject is @" + Integer.toHexString(hashCode());
    }


    private class FrameStateBridge {

        @JavascriptInterface
        public void setFrameLoadState(boolean isFinish) {
            frameLoadFinished = isFinish;
        }
    }
}
