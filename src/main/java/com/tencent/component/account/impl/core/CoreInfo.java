package com.tencent.component.account.impl.core;

/**
 * The signed-in account's identity and tickets, filled by the platform login and the merged
 * login, read by the channel.
 */
public class CoreInfo
{
    public int loginType;
    public long uin;
    public long uid;
    public long tinyId;
    public String openId;
    public String accessToken;
    public String accessTokenOrigin;
    public String userKey;
    public String token;
    public String expiresTime;
    public int authAppId;
    public int wtAppId;
    public byte[] a2;
    public byte[] a2Backup;
    public byte[] st;
    public byte[] stKey;
    public byte[] sigKey;
    public byte[] skey;
    public byte[] pskey;
    public byte[] originalKey;
    public byte[] rspBiz;
    public long lastLoginTime;

    public void clear()
    {
        loginType = 0;
        uin = 0;
        uid = 0;
        tinyId = 0;
        openId = null;
        accessToken = null;
        accessTokenOrigin = null;
        userKey = null;
        token = null;
        expiresTime = null;
        authAppId = 0;
        wtAppId = 0;
        a2 = null;
        a2Backup = null;
        st = null;
        stKey = null;
        sigKey = null;
        skey = null;
        pskey = null;
        originalKey = null;
        rspBiz = null;
        lastLoginTime = 0;
    }
}
