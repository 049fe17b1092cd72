// Stands in for the QQ open SDK's Tencent (com.tencent.tauth, the maker's SDK, served by no registry), a sign-in
// and share service. The plain stand-in signs in the account a run names (system properties "tauth.openid" and
// "tauth.access_token") or a test names (signIn(openid, accessToken)): login answers onComplete with that
// account's openid and token; with no account named it answers an error. Shares are taken (onComplete). The
// answers come on the main looper; there is no QQ app, so onActivityResultData has nothing to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String signedInOpenId;
    private static String signedInToken;

    private final String appId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The account openid signs in with the QQ app on this device. */
    public static synchronized void signIn(String openId, String accessToken) {
        signedInOpenId = openId;
        signedInToken = accessToken;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final String openId;
        final String token;
        synchronized (Tencent.class) {
            openId = signedInOpenId != null ? signedInOpenId : System.getProperty("tauth.openid");
            token = signedInToken != null ? signedInToken : System.getProperty("tauth.access_token", "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    listener.onError(new UiError(-6, "no QQ account signed in", appId));
                    return;
                }
                try {
                    JSONObject response = new JSONObject();
                    response.put("ret", 0);
                    response.put("openid", openId);
                    response.put("access_token", token);
                    response.put("expires_in", 7776000);
                    response.put("expires_time", System.currentTimeMillis() + 7776000L * 1000);
                    listener.onComplete(response);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener);
    }

    private void answerShare(final IUiListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
