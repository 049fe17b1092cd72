/*
 * Declares one callback taking a request id, result code and string parameter.
 */
package com.tencent.hy.kernel.account;

public interface QTLoginListener
{
    /*
     * 登录请求结果回调
     */
    public void onLoginResult(int requestId, int resultCode, String param);
}
