/*
 * Declares the login contract: automatic login, platform login with optional business data and an
 * extra intent, two logout forms, and cancelling auto login. It also declares queries for login
 * state, account validity, last login duration, account name and business info. LoginState reports
 * BUSY during a request and then SUCCEED, FAIL or NO_LAST_LOGIN.
 */
package com.tencent.now.framework.login;

import android.content.Intent;

import com.tencent.component.interfaces.account.history.LoginAccountInfo;

public interface ILoginManager {

    public enum LoginState
    {
        // loginauto  loginbyplatform loginwithbizdata
        BUSY,
        FAIL,
        // callback succeed
        SUCCEED,

        NO_LAST_LOGIN,
    }

    public void setBizDataListener(OnLoginBizDataRecv listener);

    // 自动登录接口
    // resultcallback可以为空
    public void loginAuto(OnLoginResult resultCallback, LoginBizData bizdata, LoginAccountInfo account);

    // timeout 1800000 30M
    public void loginByPlatform(Platform platform, Intent additionalInfo, OnLoginResult result);
    public void loginWithBizData(Platform platform, LoginBizData bizdata, Intent additionalInfo, OnLoginResult result);

    // 切换账号
    public void logout(OnLogoutResult callback, boolean clearLoginData);
    public void logout(OnLogoutResult callback);
    // 清理Null
    public void cancelAutoLogin();

    // 是否已登录
    public boolean isLoggedIn();

    // 是否已经验证过
    public boolean isAccountValid();

    // 登录耗时
    public long getLastLoginDuration();

    public LoginState getLoginState();

    public String getAccountName();

    public LoginBizInfo getBizInfo();
}
