/*
 * Read access to an account's identity and credentials. It covers the account name, open id, uin,
 * uid and user id, several signature byte arrays, access and auth tokens, extras, the login source
 * and the last login time. A few setters store session data, the account, token-login info and the
 * hope token, and fillFromBundle loads values from an Android Bundle.
 */
package com.tencent.component.interfaces.account;

import android.os.Bundle;

import java.util.Map;

public abstract interface AccountInfo
{
  public abstract String getAccountName();

  public abstract String getOpenId();

  public abstract byte[] getSigA();

  public abstract byte[] getSigB();

  public abstract byte[] getSigC();

  public abstract byte[] getSigKey();

  public abstract long getUin();

  public abstract long getUid();

  public abstract void setSessionData(String paramString1, String paramString2);

  public abstract long getUserId();

  public abstract byte[] getSigD();

  public abstract byte[] getSigE();

  public abstract long getLastLoginTime();

  public abstract void setAccount(String paramString);

  public abstract void fillFromBundle(Bundle paramBundle);

  public abstract TokenLoginInfo getTokenLoginInfo();

  public abstract void setTokenLoginInfo(TokenLoginInfo paramTokenLoginInfo);

  public abstract Map<String, String> getExtras();

  public abstract String getLoginSource();

  public abstract String getAccessToken();

  public abstract int getAccountType();

  public abstract String getAuthAccessToken();

  public abstract String getHopeToken();

  public abstract void setHopeToken(String paramString);

  public abstract TofInfo getTofInfo();

  /**
   * Bare key and app id pair returned by getTofInfo, with both fields null until set.
   */
  public static class TofInfo
  {
    public String key;
    public String appId;
  }
}
