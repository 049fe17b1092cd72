/*
 * Receives the outcome of registration: a token string or an integer error code.
 */
package com.qq.antibot.sdk;

//SDK注册后回调
public interface  IRegisterCallback {

    public void onSuccess(String token);

    public void onError(int ret);
}
