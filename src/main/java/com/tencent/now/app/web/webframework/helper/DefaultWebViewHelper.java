/*
 * A no-op IWebViewHelper whose webview-created callback does nothing, for callers that need no
 * extra setup.
 */
package com.tencent.now.app.web.webframework.helper;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

public class DefaultWebViewHelper implements IWebViewHelper {


    @Override
    public void onWebViewCreated(OfflineWebView wv) {
    }

}
