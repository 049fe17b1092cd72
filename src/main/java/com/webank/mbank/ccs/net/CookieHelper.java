/*
 * Reads the cookies for a URL from whichever WebView cookie store is present. A static block tries
 * once, at class load, to get the x5 CookieManager instance by reflection. If that throws
 * ReflectException, the flag turns off and every later call uses the platform CookieManager
 * instead.
 */
package com.webank.mbank.ccs.net;

import android.webkit.CookieManager;

import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.ccs.util.Reflector;
import com.webank.mbank.ccs.util.ReflectException;

public class CookieHelper {

    private static boolean useX5Cookie = true;
    private static Reflector x5CookieManager;

    static {
        try {
            x5CookieManager = createX5CookieManager();
        } catch (ReflectException ex) {
            useX5Cookie = false;
        } finally {
            CssLogger.debug("NetWork-Cookie", "Cookie管理:是否使用x5包:" + useX5Cookie);
        }
    }

    private static Reflector createX5CookieManager() {
        return Reflector.onClassName("com.tencent.smtt.sdk.CookieManager").callNoArgs("getInstance");
    }

    /**
     * 使用webview的cookie（x5可用时用x5的CookieManager）
     * @param url 要获取cookie的url
     */
    public static String getCookie3(String url) {
        return useX5Cookie
                ? (String) x5CookieManager.call("getCookie", url).get()
                : CookieManager.getInstance().getCookie(url);
    }
}
