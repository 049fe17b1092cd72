// Stand-in for the single-channel account library (com.tencent.account_customized, the maker's
// library for the app id 1000 host, not served by any registry). That host's sign-in service is
// not part of this build: every login answers failure, and the account stays signed out.
package com.tencent.account_customized;

import android.content.Context;

import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.interfaces.channel.Channel;

public class AccountCustomizedImpl implements Account {

    private static final int CODE_UNAVAILABLE = -1;

    private static final String MSG_UNAVAILABLE = "single-channel account service unavailable";

    private LoginState loginState = LoginState.FAIL;

    public AccountCustomizedImpl(Context context) {
    }

    private void fail(OnLogin callback) {
        loginState = LoginState.FAIL;
        if (callback != null) {
            callback.onFail(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loginWithCredentials(LoginType type, String account, String password, OnLogin callback) {
        fail(callback);
    }

    @Override
    public void loginWithHistory(LoginAccountInfo info, OnLogin callback, byte[] extraData, byte[] reqBiz) {
        fail(callback);
    }

    @Override
    public void login(LoginType type, OnLogin callback) {
        fail(callback);
    }

    @Override
    public void loginWithExtra(LoginType type, Object extra, OnLogin callback) {
        fail(callback);
    }

    @Override
    public void setKeys(byte[] extraData, byte[] reqBiz) {
    }

    @Override
    public void setOnLogin(OnLogin onLogin) {
    }

    @Override
    public void setOnKickoff(OnKickoff onKickoff) {
    }

    @Override
    public void logout(OnLogout callback, boolean cleanLocal) {
        loginState = LoginState.FAIL;
        if (callback != null) {
            callback.onLogout();
        }
    }

    @Override
    public AccountInfo getAccountInfo() {
        return null;
    }

    @Override
    public LoginState getLoginState() {
        return loginState;
    }

    @Override
    public void setLoginState(LoginState state) {
        loginState = state;
    }

    @Override
    public Channel getChannel() {
        return null;
    }

    @Override
    public void destroy() {
    }
}
