/*
 * Error callback a CsTask gets, carrying code and message.
 */
package com.tencent.now.framework.channel;

/**
 * CS出错
 */
public interface OnCsError extends ICsError {

    void onError(int code, String msg);
}
