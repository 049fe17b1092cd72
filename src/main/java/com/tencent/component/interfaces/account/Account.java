/*
 * Contract for a login session. Callers log in with a type plus two strings, from a saved
 * LoginAccountInfo with two key byte arrays, by type alone, or by type with an extra object. Every
 * path reports through an OnLogin callback, which gets a byte array on success, a code and message
 * on failure, and a refreshed AccountInfo on ticket refresh. Kick-offs arrive through OnKickoff
 * with a code and message, and logout completes through OnLogout. The session also exposes its
 * AccountInfo, its Channel and a LoginState.
 */
package com.tencent.component.interfaces.account;

import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.interfaces.channel.Channel;

public abstract interface Account
{
  public abstract void refresh();

  public abstract void loginWithCredentials(LoginType paramLoginType, String paramString1, String paramString2, OnLogin paramOnLogin);

  public abstract void loginWithHistory(LoginAccountInfo paramLoginAccountInfo, OnLogin paramOnLogin, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

  public abstract void login(LoginType paramLoginType, OnLogin paramOnLogin);

  public abstract void loginWithExtra(LoginType paramLoginType, Object paramObject, OnLogin paramOnLogin);

  public abstract void setKeys(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

  public abstract void setOnLogin(OnLogin paramOnLogin);

  public abstract void setOnKickoff(OnKickoff paramOnKickoff);

  public abstract void logout(OnLogout paramOnLogout, boolean paramBoolean);

  public abstract AccountInfo getAccountInfo();

  public abstract LoginState getLoginState();

  public abstract void setLoginState(LoginState paramLoginState);

  public abstract Channel getChannel();

  public abstract void destroy();

  /**
   * getLoginState and setLoginState hold only these three values, so callers can tell a login in
   * progress (BUSY) apart from a finished OK or FAIL.
   */
  public static enum LoginState
  {
    BUSY, OK, FAIL;
  }

  public static enum LoginType
  {
    QQ, WX, QZone, CUSTOM, GUEST, QQ_OPEN_SDK;
  }

  public static abstract interface OnLogout
  {
    public abstract void onLogout();
  }

  public static abstract interface OnKickoff
  {
    public abstract void onKickoff(int paramInt, String paramString);
  }

  public static abstract interface OnLogin
  {
    public abstract void onSucceed(byte[] paramArrayOfByte);

    public abstract void onFail(int paramInt, String paramString);

    public abstract void onTicketRefresh(AccountInfo paramAccountInfo);
  }
}
