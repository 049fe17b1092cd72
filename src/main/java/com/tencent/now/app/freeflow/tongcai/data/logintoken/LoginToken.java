package com.tencent.now.app.freeflow.tongcai.data.logintoken;

/**
 * The free-flow login token the web pages get as cookies: the token bytes and when it was issued.
 */
public class LoginToken {
    public byte[] token;
    public long timestamp;
}
