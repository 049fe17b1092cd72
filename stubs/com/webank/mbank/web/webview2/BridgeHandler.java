// Stand-in for the webank JS-bridge web view library (webview2, the maker's, served by no
// registry): handles one call from the page (a = handler); the answer goes to function.
package com.webank.mbank.web.webview2;

public interface BridgeHandler {
    void a(String data, CallBackFunction function);
}
