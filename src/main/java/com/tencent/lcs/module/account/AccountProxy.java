/*
 * Holds one copy of a login result: tickets, ids, tokens and profile fields unpacked from a bundle
 * and served through the AccountInfo getters. parseLoginBundle is the only writer for most fields;
 * it copies them under this object's lock and then notifies Outsource that the account changed.
 * Several getters return fields under other names, such as getUin returning originalQq and
 * getUserId returning tinyId. The token, session-data and login-source setters write fields that
 * parsing never touches.
 */
package com.tencent.lcs.module.account;

import android.os.Bundle;

import com.torbenex.Outsource;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.TokenLoginInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountProxy implements AccountInfo
{
    final String logTag = "accountproxy_log";

    @Override
    public Map<String, String> getExtras()
    {
        return extraMap;
    }

    /**
     * Live map returned by getExtras; setSessionData writes into it, so earlier callers of
     * getExtras see later writes.
     */
    protected Map<String, String> extraMap = new HashMap<>();


    /**
     * Ticket arrays are kept as the bundle returned them, and the getters hand out the same
     * references with no copy.
     */
    byte[] sessionTicket;
    byte[] a2;
    byte[] originalA2;

    byte[] sessionTicketKey;
    byte[] sKey;
    byte[] pSkey;

    long uid; // 用户id
    long originalQq; // 真实qq号
    long tinyId;
    public long extId;
    public long loginTimestamp;
    int loginType;
    String openId;
    String accessToken;
    String accessTokenOrigin; // 原始AccessToken
    String hopeToken;
    TofInfo tofInfo;
    public String userName; // 用户名
    public String headKey; // 用户头像key
    public String headUrl; // 用户头像url
    public int gender; // 用户性别
    public long userTimestamp;
    public String userSign; // 用户签名
    public int userType; // 用户类型
    public int userPrivilege;
    public int userSource; // 用户来源
    public int userFlag;
    public byte[] bizData; // 业务数据
    /**
     * Starts as an empty string, so getLoginSource returns "" until setAccount is called.
     */
    String loginKey = "";
    public TokenLoginInfo tokenLoginInfo;
    //是否登录成功
    public boolean loginSucceed = false;

    public boolean isLoginSucceed()
    {
        return loginSucceed;
    }

    public void setLoginSucceed(boolean loginSucceed)
    {
        this.loginSucceed = loginSucceed;
    }

    /**
     * Hook run inside the lock when a parsed bundle reports failure; it does nothing here.
     */
    public void onLoginFailed()
    {
    }

    /**
     * Returns false without changing any field when extras is null or its uid is 0 or absent.
     * Success means KEY_LOGIN_RESULT equals exactly 100; a missing key defaults to -1 and counts
     * as failure. Example: result 200 with uid 42 stores only bizData, runs onLoginFailed and
     * returns false, leaving any uid from an earlier parse in place. On success, each key
     * overwrites its field only when present, so absent keys keep older values.
     */
    public boolean parseLoginBundle(Bundle extras)
    {
        if (extras == null || extras.getLong("KEY_ACCOUNT_UID") == 0)
        {
            return false;
        }
        //100是成功
        loginSucceed = extras.getInt("KEY_LOGIN_RESULT", -1) == 100;
        LogMgr.d(logTag, "parse account, login succeed? " + loginSucceed);

        // The success flag is written before the lock is taken; the lock covers only the field
        // copies and the Outsource notification.
        synchronized (this)
        {
            // bizData is copied before the success check, so it is kept even from a failed login.
            if (extras.containsKey("KEY_ACCOUNT_BIZDATA"))
            {
                bizData = extras.getByteArray("KEY_ACCOUNT_BIZDATA");
            }
            //不成功后续的就不用管了
            if (!loginSucceed)
            {
                onLoginFailed();
                return loginSucceed;
            }

            if (extras.containsKey("KEY_ACCOUNT_LOGIN_TIMESTAMP"))
            {
                loginTimestamp = extras.getLong("KEY_ACCOUNT_LOGIN_TIMESTAMP");
            }

            if (extras.containsKey("KEY_ACCOUNT_A2"))
            {
                a2 = extras.getByteArray("KEY_ACCOUNT_A2");
            }
            if (extras.containsKey("KEY_ACCOUNT_ORIGINAL_A2"))
            {
                originalA2 = extras.getByteArray("KEY_ACCOUNT_ORIGINAL_A2");
            }

            if (extras.containsKey("KEY_ACCOUNT_ST"))
            {
                sessionTicket = extras.getByteArray("KEY_ACCOUNT_ST");
            }

            if (extras.containsKey("KEY_ACCOUNT_STKEY"))
            {
                sessionTicketKey = extras.getByteArray("KEY_ACCOUNT_STKEY");
            }
            if (extras.containsKey("KEY_ACCOUNT_SKEY"))
            {
                sKey = extras.getByteArray("KEY_ACCOUNT_SKEY");
            }
            if (extras.containsKey("KEY_ACCOUNT_PSKEY"))
            {
                pSkey = extras.getByteArray("KEY_ACCOUNT_PSKEY");
            }

            if (extras.containsKey("KEY_ACCOUNT_UID"))
            {
                uid = extras.getLong("KEY_ACCOUNT_UID");
                LogUtil.i(logTag,"uid parsed " + uid);
            }

            if (extras.containsKey("KEY_ACCOUNT_ORIGINALQQ"))
            {
                originalQq = extras.getLong("KEY_ACCOUNT_ORIGINALQQ");
            }
            if (extras.containsKey("KEY_ACCOUNT_TINYID"))
            {
                tinyId = extras.getLong("KEY_ACCOUNT_TINYID");
            }

            if (extras.containsKey("KEY_ACCOUNT_EXTID"))
            {
                extId = extras.getLong("KEY_ACCOUNT_EXTID");
            }

            if (extras.containsKey("KEY_ACCOUNT_LOGINTYPE"))
            {
                loginType = extras.getInt("KEY_ACCOUNT_LOGINTYPE");
            }

            if (extras.containsKey("KEY_ACCOUNT_OPENID"))
            {
                openId = extras.getString("KEY_ACCOUNT_OPENID");
            }

            // The key must match the sender's spelling exactly as written here.
            if (extras.containsKey("KEY_ACCOUNT_ACCESSTOEKN"))
            {
                accessToken = extras.getString("KEY_ACCOUNT_ACCESSTOEKN");
            }

            if (extras.containsKey("KEY_ACCOUNT_ACCESSTOKEN_ORIGIN"))
            {
                accessTokenOrigin = extras.getString("KEY_ACCOUNT_ACCESSTOKEN_ORIGIN");
            }


            if (extras.containsKey("KEY_USER_NAME"))
            {
                userName = extras.getString("KEY_USER_NAME");
            }

            if (extras.containsKey("KEY_USER_HEADKEY"))
            {
                headKey = extras.getString("KEY_USER_HEADKEY");
            }
            if (extras.containsKey("KEY_USER_HEADURL"))
            {
                headUrl = extras.getString("KEY_USER_HEADURL");
            }
            if (extras.containsKey("KEY_USER_TIMESTAMP"))
            {
                userTimestamp = extras.getLong("KEY_USER_TIMESTAMP");
            }
            if (extras.containsKey("KEY_USER_GENDER"))
            {
                gender = extras.getInt("KEY_USER_GENDER");
            }
            if (extras.containsKey("KEY_USER_USERSIGN"))
            {
                userSign = extras.getString("KEY_USER_USERSIGN");
            }

            if (extras.containsKey("KEY_USER_USERTYPE"))
            {
                userType = extras.getInt("KEY_USER_USERTYPE");
            }

            if (extras.containsKey("KEY_USER_USERPRIVILEGE"))
            {
                userPrivilege = extras.getInt("KEY_USER_USERPRIVILEGE");
            }

            if (extras.containsKey("KEY_USER_USERFLAG"))
            {
                userFlag = extras.getInt("KEY_USER_USERFLAG");
            }
            if (extras.containsKey("KEY_USER_USERSOURCE"))
            {
                userSource = extras.getInt("KEY_USER_USERSOURCE");
            }
            // Reached on success only, after every present field is set and while the lock is
            // still held.
            notifyOutsource();
        }

        return loginSucceed;
    }

    private void notifyOutsource()
    {
        Outsource.IParentDef.notifyAccountUpdated();
    }

    @Override
    public int getAccountType()
    {
        return loginType;
    }

    //真实qq号
    @Override
    public long getUin()
    {
        return originalQq;
    }

    /**
     * Returns tinyId, not uid; getUid returns the value parsed from KEY_ACCOUNT_UID.
     */
    @Override
    public long getUserId()
    {
        return tinyId;
    }

    @Override
    public long getUid()
    {
        return uid;
    }

    /**
     * The signature getters map to fields as follows: getSigKey to sessionTicket, getSigA to
     * originalA2, getSigB to a2, getSigC to sKey, getSigD to pSkey and getSigE to bizData.
     */
    @Override
    public byte[] getSigKey()
    {
        return sessionTicket;
    }

    @Override
    public byte[] getSigA()
    {
        return originalA2;
    }

    @Override
    public byte[] getSigB()
    {
        return a2;
    }

    @Override
    public byte[] getSigC()
    {
        return sKey;
    }

    @Override
    public byte[] getSigD()
    {
        return pSkey;
    }

    @Override
    public byte[] getSigE()
    {

        return bizData;
    }

    /**
     * Same value as getOpenId.
     */
    @Override
    public String getAccountName()
    {
        return openId;
    }

    @Override
    public String getOpenId()
    {
        return openId;
    }

    /**
     * Returns accessTokenOrigin, while getAuthAccessToken returns accessToken; both are set only
     * by parseLoginBundle.
     */
    @Override
    public String getAccessToken()
    {
        return accessTokenOrigin;
    }

    //上次登陆时间
    @Override
    public long getLastLoginTime()
    {
        return loginTimestamp;
    }


    /**
     * Writes nothing into b_, so a bundle filled from this info carries no account fields.
     */
    @Override
    public void fillFromBundle(Bundle b_)
    {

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
    public void setSessionData(String key, String value)
    {
        extraMap.put(key, value);
    }

    /**
     * Stores the string as the login source returned by getLoginSource; it is not used as the uid
     * or open id.
     */
    @Override
    public void setAccount(String account)
    {
        this.loginKey = account;
    }

    @Override
    public String getLoginSource()
    {
        return loginKey;
    }

    @Override
    public String getAuthAccessToken()
    {
        return accessToken;
    }

    /**
     * hopeToken is set only through setHopeToken; parsing never touches it.
     */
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
