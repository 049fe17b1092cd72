/*
 * Proxy for WebView pages, called back when an OfflineWebView is created.
 */
package com.tencent.now.app.web.webframework.helper;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

public interface IWebViewHelper extends IHelperProxy {

    void onWebViewCreated(OfflineWebView wv);

}
