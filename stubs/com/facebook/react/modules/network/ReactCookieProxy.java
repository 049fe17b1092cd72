// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; the cookie store the networking module asks (the app hands in its own).
package com.facebook.react.modules.network;

import android.webkit.ValueCallback;

public interface ReactCookieProxy {
    String getCookie(String url);

    void removeAllCookie();

    void removeAllCookies(ValueCallback<Boolean> callback);

    void removeExpiredCookie();

    void setCookie(String url, String value);

    void setCookie(String url, String value, ValueCallback<Boolean> callback);

    void flushOld();

    void flush();
}
