/*
 * Contract for an engine that loads a page from an offline package into a WebView and answers its
 * resource requests from local files.
 */
package com.tencent.offline;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public interface IOfflineWebEngine {

    void init();

    void setContext(Context context);

    void setWebView(WebView webView);

    void setVersion(String version);

    void destroy();

    void loadOfflineUrl(String str);

    WebResourceResponse interceptRequest(String str);
}
