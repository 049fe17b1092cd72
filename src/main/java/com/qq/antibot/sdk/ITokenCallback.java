/*
 * Reports a token request: the token, or an error code like requestToken's.
 */
package com.qq.antibot.sdk;

//token获取回调
public interface ITokenCallback {

    public void onSuccess(String token);

    public void onError(int errCode);
}
