package com.tencent.now.app.common.utils;

import com.tencent.component.core.log.LogUtil;

import okhttp3.Request;

/**
 * The app's HTTP requests: an OkHttp request builder, and the log of the result codes that come back.
 */
public class NowRequest {
    private static final String TAG = "NowRequest";

    public static class Builder extends Request.Builder {
    }

    /**
     * Records a request's result code (HTTP status or the server's retcode).
     */
    public static void reportErrorCode(int code) {
        LogUtil.i(TAG, "http request result code " + code);
    }
}
