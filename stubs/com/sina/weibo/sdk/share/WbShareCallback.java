// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): told how a Weibo share went.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
