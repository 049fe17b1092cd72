/*
 * Contract for the host channel that sends serialized command requests and supplies login
 * identity, tokens and resource settings.
 */
package com.tencent.shortvideo.utils.net;

import android.os.Bundle;

import com.tencent.shortvideo.model.camera.Watermark;

public interface ICSChannel {

    /**
     * Receives either the response bytes or an error code and message.
     */
    interface CsCmdCallback {
        void onSuccess(byte[] response);

        void onError(int errorCode, String errorMsg);
    }

    boolean requestCmd(byte[] request, CsCmdCallback callback);

    /**
     * 获取用户UIN
     */
    long getUid();

    boolean isLogin();

    String getOpenId();

    String getAccessToken();

    byte[] getBizData();

    void pack(Bundle bundle);

    byte[] getA2();

    int getLoginType();

    long getOriginalQQ();

    long getTinyId();

    void checkShortVideoAuth();

    String getResourceDir();

    Watermark getWatermark();
}
