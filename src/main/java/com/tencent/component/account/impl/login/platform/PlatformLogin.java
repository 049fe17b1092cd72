/*
 * Base for each login platform: it holds the shared core info, context, callback and account that
 * subclasses read and write. Every login entry point has an empty default, so a subclass overrides
 * only the ones it supports.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;

import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;

public abstract class PlatformLogin {
	final String tag = "acclogin_log";
	/**
	 * Must be set through setCoreInfo before a login call, since each subclass's startLogin writes
	 * into it without a null check.
	 */
	CoreInfo coreInfo;
	Context context;
	OnPlatformLogin loginCallback;
	Account account;
	public PlatformLogin() {}

	public void loginQuick(OnPlatformLogin loginCallback) {}
	public void loginAuto(LoginAccountInfo loginAccountInfo, OnPlatformLogin loginCallback) {}
	public void loginPswd(String userName, String pswd, OnPlatformLogin loginCallback){}
	public void loginWithTicket(Object obj, OnPlatformLogin loginCallback){};
	public void logout(boolean valueOut){};
	public void setCoreInfo(CoreInfo coreInfo) 
	{
		this.coreInfo = coreInfo;
	}
	public void setAccount(Account account)
	{
		this.account = account;
	}
}
