/*
 * Logs in through the Open SDK: loginQuick only opens OpenSdkQQLoginActivity, while loginAuto
 * rebuilds a login result from saved account info or from storage. Each login first calls
 * startLogin to keep the callback. A success ends in onQQloginOk, which copies the openid, token
 * and expiry into the shared core info and tells the callback. Failures go through onQQLoginFail
 * and handleLoginFail, which report to LoginQualityMonitor before the callback. logout signs out
 * of the SDK and then runs the base logout.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.interfaces.account.history.OpenSdkLoginAccountInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSdkQQLogin extends PlatformLogin implements RuntimeComponent, ThreadCenter.HandlerKeyable {

	@Override
	public void onCreate(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the callback that onQQloginOk and handleLoginFail report to.
	 */
	private void startLogin(OnPlatformLogin callback) {
		LogUtil.i("acclogin_log", "OpenSdkQQLogin  begin...");
		loginCallback = callback;
		coreInfo.loginType = 18;
	}

	@Override
	public void loginAuto(LoginAccountInfo loginAccountInfo,
			OnPlatformLogin loginCallback) {

		LogMgr.v("nowloginlog", "OpenSdkQQLogin.loginAuto loginAccountInfo=" + (loginAccountInfo == null ? "null" : loginAccountInfo.toString()));
		startLogin(loginCallback);
		
		//从loginAccountInfo或本地读取openid、token、有效期
		String openid = "";
		String access_token = "";
		String access_token_expires = "";
		OpenSdkLoginAccountInfo openSdkLoginAccountInfo = null;
		// A non-null account of any other type fails with -3, while a null one falls through to
		// the values saved in storage.
		if (loginAccountInfo instanceof OpenSdkLoginAccountInfo) {
			openSdkLoginAccountInfo = (OpenSdkLoginAccountInfo) loginAccountInfo;
		} else {
			LogUtil.i("acclogin_log", "it is not OpenSdkLoginAccountInfo!");
			if(loginAccountInfo != null)
			{
				onQQLoginFail(-3, "QQ互联不能兼容wtlogin票据，请重新登录.");
				return;
			}
		}
		
		if (openSdkLoginAccountInfo != null) {
			openid = openSdkLoginAccountInfo.getOpenid();
			access_token = openSdkLoginAccountInfo.getAccessToken();
			access_token_expires = StorageCenter.getString("login.qq.expirestime_" + openid,"");
			if(!isTicketValid(access_token_expires))
			{
				onQQLoginFail(-2, "票据即将过期，请重新登录.");
				return;
			}
		} else {
			// Storage keeps the last openid, and keeps the token and expiry under keys ending in
			// that openid. A missing openid therefore leaves both empty and fails with -4.
			openid = StorageCenter.getString("login.qq.openid", "");
			access_token = StorageCenter.getString("login.qq.accesstoken_" + openid,"");
			if(TextUtils.isEmpty(openid) || TextUtils.isEmpty(access_token))
			{
				onQQLoginFail(-4, "票据为空，请重新登录."+"openid="+openid);
				return;
			}
			access_token_expires = StorageCenter.getString("login.qq.expirestime_" + openid,"");
			if(!isTicketValid(access_token_expires))
			{
				onQQLoginFail(-2, "票据即将过期，请重新登录."+" expires_time="+access_token_expires);
				return;
			}
		}
		
		//转化成QQ登录返回的json，调用onQQloginOk(json)继续登录
		JSONObject json = new JSONObject();
		// The stored values take the same path as any JSON result given to onQQloginOk, and
		// expires_time holds the stored millisecond time.
		try {
			json.put("openid", openid);
			json.put("access_token", access_token);
			json.put("expires_time", access_token_expires);
			onQQloginOk(json);
		} catch (JSONException e) {
			onQQLoginFail(-20003, "自动登录失败");
		}
	}

	@Override
	public void loginQuick(OnPlatformLogin loginCallback) {
		LogMgr.v("nowloginlog", "OpenSdkQQLogin.loginQuick");
		startLogin(loginCallback);
		Intent intent = new Intent(context, OpenSdkQQLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void logout(boolean valueOut) {
		LogMgr.i("acclogin_log", "OpenSdkQQLogin.logout");
		// A new SDK instance is built from the configured app id, which +"" turns into a String,
		// to sign out before the base logout runs.
		Tencent tencent = Tencent.createInstance(AppConfig.getQQAppId()+"", context);
		tencent.logout(context);
		super.logout(valueOut);
	}
	
	public void onQQloginOk(JSONObject result) {
		// A null coreInfo is reported as failure -5 instead of throwing on the assignments below.
		if (coreInfo == null) {
			LogMgr.v("acclogin_log", "onQQloginOk, coreinfo=null");
			onQQLoginFail(-5, "网络异常(-5)，请重试");
			return;
		}
		
		// Missing keys give 0 or empty strings, so a result without an openid still reports
		// success with empty fields.
		int ret = result.optInt("ret");
		String access_token = result.optString("access_token");
		String expires_in = result.optString("expires_in");
		String expires_time = result.optString("expires_time");
		String openid = result.optString("openid");
		
		//暂未用到
		String pfkey = result.optString("pfkey");
		String pay_token = result.optString("pay_token");
		
		coreInfo.openId=openid;
		coreInfo.accessToken=access_token;
		coreInfo.expiresTime=expires_time;
		
		LogMgr.v("nowloginlog", "OpenSdkQQLogin.onQQloginOk ret=" + ret + ";openid="+openid + ";access_token_empty="+TextUtils.isEmpty(access_token) + ";expires_time="+expires_time);
		if(loginCallback != null){
			loginCallback.onPlatformSucceed();
		}
	}

	public void onQQLoginFail(int code, String msg) {
		LogMgr.v("nowloginlog", "OpenSdkQQLogin.onQQLoginFail code=" + code + ";msg=" + msg);
		handleLoginFail(false, code, -1, msg);
	}
	
	void handleLoginFail(boolean clear, int errCode, int subCode, String msg)
	{
		// Each failure is recorded twice, under 11000 and 110000, before the callback is told, if
		// one is set.
		AccountRuntime.getComponent(LoginQualityMonitor.class).handleFail(clear, 11000, errCode, subCode);
		AccountRuntime.getComponent(LoginQualityMonitor.class).handleNewFail(true, 110000, errCode, subCode);
		if(loginCallback != null) {
	        loginCallback.onPlatformFail(errCode, subCode, msg);
	    }
	}

	private boolean isTicketValid(String expires_time)
	{
		// Valid only if expires_time parses as a positive millisecond time more than three days
		// (259,200,000 ms) ahead. An expiry two days from now gives false, so loginAuto asks for a
		// new login. Empty or non-numeric input also gives false, and the parse error is only
		// logged.
		boolean result=false;
		try{
			LogMgr.v("nowloginlog", "OpenSdkQQLogin.isExpires expires_time=" + expires_time + ";current_time=" + System.currentTimeMillis());
			if (!TextUtils.isEmpty(expires_time)) 
			{
				long etime = Long.valueOf(expires_time);
				if(etime > 0)
				{
					long remain_time=etime-System.currentTimeMillis();
					LogUtil.v("acclogin_log", "remain_time="+remain_time);
					if(remain_time>3*86400*1000)
					{
						result=true;//有效
					}
				}
			}
		}catch(Exception e){
			LogUtil.logException(e);
		}		
		return result;
	}
}
