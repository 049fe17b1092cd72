package com.tencent.ilivesdk;

/**
 * 回调接口
 */
public interface ILiveCallBack
{
    /**
     * 操作成功回调
     */
    public void onSuccess();

    /**
     * 错误回调
     * @param module 错误所属的模块
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    public void onError(String module, int errCode, String errMsg);

    /**
     * 超时回调
     */
    public void onTimeout();
}
