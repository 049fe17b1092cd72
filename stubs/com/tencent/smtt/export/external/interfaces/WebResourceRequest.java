// Stand-in for the X5 browser core SDK (com.tencent.smtt): the request given to
// WebViewClient.shouldInterceptRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
