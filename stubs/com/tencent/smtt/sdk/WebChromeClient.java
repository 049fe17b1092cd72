// Stand-in for the X5 browser core SDK (com.tencent.smtt): the chrome client of the stand-in
// WebView; it gets the system WebView's title, progress and file chooser calls.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    public void onReceivedTitle(WebView webView, String title) {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    public static abstract class FileChooserParams {
    }
}
