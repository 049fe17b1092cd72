// Stand-in for the X5 browser core SDK (com.tencent.smtt): the page client of the stand-in
// WebView; it gets the system WebView's navigation, loading and request calls.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return shouldInterceptRequest(webView, request.getUrl().toString());
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onLoadResource(WebView webView, String url) {
    }

    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    /**
     * This stub declares only this older error form; the request-and-error form that the browser
     * core's client also has is neither declared nor called.
     */
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
