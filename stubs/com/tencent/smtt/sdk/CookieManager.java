// Stand-in for the X5 browser core SDK (com.tencent.smtt): the cookie store, kept by the system
// android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static CookieManager instance;

    private final android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        cookies.setAcceptCookie(accept);
    }

    public String getCookie(String url) {
        return cookies.getCookie(url);
    }

    public void setCookie(String url, String value) {
        cookies.setCookie(url, value);
    }

    public void setCookie(String url, String value, final ValueCallback<Boolean> callback) {
        cookies.setCookie(url, value, callback == null ? null : new android.webkit.ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                callback.onReceiveValue(value);
            }
        });
    }

    /**
     * Here removal is the asynchronous system call with no callback, unlike the system store's
     * synchronous removeAllCookie, so a getCookie right after may still return old cookies.
     */
    public void removeAllCookie() {
        cookies.removeAllCookies(null);
    }

    public void removeAllCookies(final ValueCallback<Boolean> callback) {
        cookies.removeAllCookies(callback == null ? null : new android.webkit.ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void removeSessionCookie() {
        cookies.removeSessionCookies(null);
    }

    public void removeExpiredCookie() {
        // the system store drops expired cookies by itself
    }

    public void flush() {
        cookies.flush();
    }
}
