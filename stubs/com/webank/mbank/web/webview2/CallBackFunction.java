// Stand-in for the webank JS-bridge web view library (webview2, the maker's, served by no
// registry): gets the other side's answer (a = onCallBack).
package com.webank.mbank.web.webview2;

public interface CallBackFunction {
    void a(String data);
}
