package com.tencent.component.account.impl.login;

/**
 * Told how a platform (QQ, WX, ...) sign-in ended, before the account's own server login.
 */
public interface OnPlatformLogin {

    void onPlatformSucceed();

    void onPlatformFail(int domain, int code, String msg);

    void onTicketRefresh();
}
