// Stand-in for the X5 browser core SDK (com.tencent.smtt): the SSL error given to
// WebViewClient.onReceivedSslError (wraps the system one).
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final int primaryError;
    private final String url;

    public SslError(int primaryError, String url) {
        this.primaryError = primaryError;
        this.url = url;
    }

    public int getPrimaryError() {
        return primaryError;
    }

    public String getUrl() {
        return url;
    }
}
