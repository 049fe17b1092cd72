// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): told how a Weibo sign-in went.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
