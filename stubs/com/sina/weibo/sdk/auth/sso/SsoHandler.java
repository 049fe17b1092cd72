// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): Weibo sign-in through the Weibo app. The
// app is asked with startActivityForResult; its answer (extras "access_token", "expires_in", "uid",
// or "error") comes back through authorizeCallBack. Without the Weibo app the sign-in fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        // Here a missing Weibo app ends the sign-in with onFailure at once, whereas the Weibo
        // SDK's authorize falls back to sign-in through a web page.
        if (!WbSdk.isWbInstall(activity)) {
            listener.onFailure(new WbConnectErrorMessage("-1", "weibo is not installed"));
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(WbSdk.WEIBO_PACKAGE, "com.sina.weibo.SSOActivity");
        if (WbSdk.getAuthInfo() != null) {
            intent.putExtra("appKey", WbSdk.getAuthInfo().getAppKey());
            intent.putExtra("redirectUri", WbSdk.getAuthInfo().getRedirectUrl());
            intent.putExtra("scope", WbSdk.getAuthInfo().getScope());
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onFailure(new WbConnectErrorMessage("-1", "weibo sso activity not found"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
            return;
        }
        String error = data.getStringExtra("error");
        if (error != null) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), error));
            return;
        }
        Oauth2AccessToken token = new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("expires_in"));
        token.setUid(data.getStringExtra("uid"));
        token.setRefreshToken(data.getStringExtra("refresh_token"));
        listener.onSuccess(token);
    }
}
