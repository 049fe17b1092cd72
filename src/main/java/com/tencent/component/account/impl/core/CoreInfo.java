/*
 * Holds the current account's ids, tokens and signature bytes as public mutable fields and serves
 * them through the AccountInfo getters, several under other names. For example, getSigA to getSigE
 * and getSigKey each return one byte field. clear resets every field to its initial value,
 * including emptying the session extras map. fillFromBundle copies a subset into a Bundle. Fields
 * not written there, such as a2Backup, sigKey, wtAppId, authAppId, expiresTime, hopeToken, tofInfo
 * and the extras, stay in this object.
 */
package com.tencent.component.account.impl.core;

import android.os.Bundle;

import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.TokenLoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account's identity and tickets, filled by the platform login and the merged
 * login, read by the channel.
 */
public class CoreInfo implements AccountInfo
{
    /**
     * fillFromBundle treats 0 as a QQ ticket login.
     */
    public int loginType;
    public long uin;
    public long uid;
    public long tinyId;
    public String openId;
    public String accessToken;
    public String accessTokenOrigin;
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
    /**
     * Starts, and is reset to, an empty string rather than null, so getLoginSource gives null only
     * after setAccount(null).
     */
    public String account = "";
    public TokenLoginInfo tokenLoginInfo;
    public String hopeToken;
    public TofInfo tofInfo;
    /**
     * Final and cleared in place, so a map obtained from getExtras stays the live one and sees
     * later changes and clears.
     */
    final Map<String, String> extras = new HashMap<String, String>();

    /**
     * Sets the same values the field initializers give, so a cleared object matches a fresh one
     * field by field.
     */
    public void clear()
    {
        loginType = 0;
        uin = 0;
        uid = 0;
        tinyId = 0;
        openId = null;
        accessToken = null;
        accessTokenOrigin = null;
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
        account = "";
        tokenLoginInfo = null;
        hopeToken = null;
        tofInfo = null;
        extras.clear();
    }

    /**
     * Writes the signed-in account into the bundle the LCS service sends to its clients, under the
     * keys AccountProxy.parseLoginBundle reads. The original id is the QQ uin for a QQ ticket login
     * (type 0) and the account's uid for the others (open-SDK QQ, WeChat), which carry no uin.
     */
    @Override
    public void fillFromBundle(Bundle b)
    {
        b.putLong("KEY_ACCOUNT_UID", uid);
        b.putLong("KEY_ACCOUNT_TINYID", tinyId);
        // Example: with loginType 0 and uin 10001 this writes 10001; with any other type it writes
        // uid.
        b.putLong("KEY_ACCOUNT_ORIGINALQQ", loginType == 0 ? uin : uid);
        b.putInt("KEY_ACCOUNT_LOGINTYPE", loginType);
        b.putLong("KEY_ACCOUNT_LOGIN_TIMESTAMP", lastLoginTime);
        // Null arrays and strings are still put, so the key exists and its reader gets null.
        b.putByteArray("KEY_ACCOUNT_A2", a2);
        b.putByteArray("KEY_ACCOUNT_ORIGINAL_A2", originalKey);
        b.putByteArray("KEY_ACCOUNT_ST", st);
        b.putByteArray("KEY_ACCOUNT_STKEY", stKey);
        b.putByteArray("KEY_ACCOUNT_SKEY", skey);
        b.putByteArray("KEY_ACCOUNT_PSKEY", pskey);
        b.putByteArray("KEY_ACCOUNT_BIZDATA", rspBiz);
        b.putString("KEY_ACCOUNT_OPENID", openId);
        b.putString("KEY_ACCOUNT_ACCESSTOEKN", accessToken);
        // The unmodified token goes under its own key beside accessToken.
        b.putString("KEY_ACCOUNT_ACCESSTOKEN_ORIGIN", accessTokenOrigin);
    }

    @Override
    public String getAccountName()
    {
        // The account name is the open id, the same value getOpenId returns, not the account
        // field.
        return openId;
    }

    @Override
    public String getOpenId()
    {
        return openId;
    }

    @Override
    public byte[] getSigA()
    {
        // The signature getters map as A originalKey, B a2, C skey, D pskey, E rspBiz. getSigKey
        // returns st, not the sigKey field.
        return originalKey;
    }

    @Override
    public byte[] getSigB()
    {
        return a2;
    }

    @Override
    public byte[] getSigC()
    {
        return skey;
    }

    @Override
    public byte[] getSigD()
    {
        return pskey;
    }

    @Override
    public byte[] getSigE()
    {
        return rspBiz;
    }

    @Override
    public byte[] getSigKey()
    {
        return st;
    }

    @Override
    public long getUin()
    {
        return uin;
    }

    @Override
    public long getUid()
    {
        return uid;
    }

    @Override
    public long getUserId()
    {
        // The user id is tinyId, not uid.
        return tinyId;
    }

    @Override
    public long getLastLoginTime()
    {
        return lastLoginTime;
    }

    @Override
    public void setSessionData(String key, String value)
    {
        extras.put(key, value);
    }

    @Override
    public Map<String, String> getExtras()
    {
        return extras;
    }

    @Override
    public void setAccount(String account)
    {
        this.account = account;
    }

    @Override
    public String getLoginSource()
    {
        // The login source is the string set by setAccount.
        return account;
    }

    @Override
    public TokenLoginInfo getTokenLoginInfo()
    {
        return tokenLoginInfo;
    }

    @Override
    public void setTokenLoginInfo(TokenLoginInfo tokenLoginInfo)
    {
        this.tokenLoginInfo = tokenLoginInfo;
    }

    @Override
    public String getAccessToken()
    {
        return accessToken;
    }

    @Override
    public int getAccountType()
    {
        return loginType;
    }

    @Override
    public String getAuthAccessToken()
    {
        // Returns the same field as getAccessToken; accessTokenOrigin has no getter.
        return accessToken;
    }

    @Override
    public String getHopeToken()
    {
        return hopeToken;
    }

    @Override
    public void setHopeToken(String hopeToken)
    {
        this.hopeToken = hopeToken;
    }

    @Override
    public TofInfo getTofInfo()
    {
        return tofInfo;
    }
}
