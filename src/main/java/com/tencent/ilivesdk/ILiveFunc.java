/*
 * Null-tolerant helpers that forward success or error to an ILiveCallBack, and do nothing when the
 * callback is null.
 */
package com.tencent.ilivesdk;

public class ILiveFunc
{
    /**
     * 直接调用成功回调
     */
    public static void notifySuccess(ILiveCallBack callback)
    {
        if (callback != null)
            callback.onSuccess();
    }

    /**
     * 直接调用错误回调
     */
    public static void notifyError(ILiveCallBack callback, String module, int errCode, String errMsg)
    {
        if (callback != null)
            callback.onError(module, errCode, errMsg);
    }
}
