package com.tencent.now.app;

import com.tencent.now.app.web.cookie.Cookie4Web;

/**
 * What the signed-in user leaves on this device besides the account store: the web pages' cookies
 * (uin, keys, tokens). Cleared when the user is logged out.
 */
public class Session {

    public void clear() {
        Cookie4Web.removeAllCookies();
    }
}
