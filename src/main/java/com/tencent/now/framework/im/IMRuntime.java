package com.tencent.now.framework.im;

/**
 * The IM login state IMManager keeps: the logged-in user and the app id, account type and
 * environment the LCS client reported with the login result.
 */
public class IMRuntime
{
  private IMUser user = new IMUser();
  private int accountType;
  private int appId;
  private int imEnv;

  public void setUser(IMUser user)
  {
    this.user = user;
  }

  public IMUser getAccount()
  {
    return this.user;
  }

  public void setAccountType(int accountType)
  {
    this.accountType = accountType;
  }

  public int getAccountType()
  {
    return this.accountType;
  }

  public void setAppId(int appId)
  {
    this.appId = appId;
  }

  public int getSdkAppId()
  {
    return this.appId;
  }

  public void setImEnv(int imEnv)
  {
    this.imEnv = imEnv;
  }

  public int getEnv()
  {
    return this.imEnv;
  }
}
