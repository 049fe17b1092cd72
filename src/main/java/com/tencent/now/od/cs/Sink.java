/*
 * Callbacks a CSSender uses to report one request's outcome.
 */
package com.tencent.now.od.cs;

public interface Sink {

    void onFailure(byte[] req, int cmd);

    void onSuccess(byte[] res, byte[] req, int cmd);

    void onError(byte[] res, byte[] req, int cmd, int code, String msg);

}
