/*
 * Logs in through the wtlogin SDK held in loginHelper, which onCreate must build before any login
 * call. loginAuto uses a local ticket younger than 2700 seconds and otherwise asks the SDK for new
 * signatures without a password. loginWithTicket does the same for a uin taken from an Intent, and
 * loginQuick opens QQLoginActivity. SDK results come back through loginListener, and a success
 * there ends in onQQloginOk, which copies the ticket signatures into the shared core info and
 * schedules refreshTask to renew the pskey. Failures go through handleLoginFail to
 * LoginQualityMonitor and then to the callback.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.login.QQCodeListener;
import com.tencent.component.account.impl.login.QQLoginActivity;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.HexUtils;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtTicketPromise;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginHelper.QuickLoginParam;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class QQLogin extends PlatformLogin implements RuntimeComponent, ThreadCenter.HandlerKeyable {
	
	final String logTag = "lcs_qq_login";
	final int defaultSigMap = 1052864;
	
	/**
	 * Set by onQQloginOk and OnGetStWithPasswd; refreshTask, confirmCode, refreshCode and logout
	 * pass it to the SDK.
	 */
	String uin;
	QQCodeListener codeListener;
	/**
	 * Static, and rewritten by each constructor call; only logout reads it.
	 */
	static int appId;
	WtloginHelper loginHelper;
	/**
	 * Installed with SetListener just before each GetStWithoutPasswd request.
	 */
	WtloginListener loginListener = new WtloginListener() {
		
		@Override
		public void OnException(ErrMsg errMsg, int reason, WUserSigInfo userSigInfo) {
			LogUtil.e(logTag, "onException");
			onQQLoginFail(2027, errMsg != null? errMsg.getMessage(): "QQ Error");
		}

		@Override
		public void onQuickLogin(String lUin, QuickLoginParam quickLoginParam, int ret, ErrMsg errMsg) {
			Log.i(logTag, "quickLogin Result");
			// On a nonzero ret, util.shouldKick decides whether the saved login data for that uin
			// is cleared. Either way the callback gets 2027 with ret as the sub code, without
			// going through LoginQualityMonitor.
			if(ret != 0) {
				if( true == util.shouldKick(ret) )
        		{
        			loginHelper.ClearUserLoginData(lUin, AppConfig.getWtloginAppId());
        			LogUtil.e(logTag, "quick login, shoudld kick " + ret);
        		}
        		else
        		{
        			LogUtil.e(logTag,"uin:" + lUin + " login failed 1, ret error code: " + ret );
        		}
                if(loginCallback != null){
                    loginCallback.onPlatformFail(2027, ret, "网络异常");
                }
			} else {
				// Success is routed through AccountRuntime's QQLogin component, with isLogin true
				// so that the time1 mark is committed.
				AccountRuntime.getComponent(QQLogin.class).onQQloginOk(quickLoginParam.userSigInfo, lUin, true);
			}
		}
		
		@Override
	    public void OnGetStWithoutPasswd(String lUin, long lUserAppId, long lAppIdSubAppid, 
	    		int cmdNOu, long lBusiID, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg){

	        if( ret != 0 ) {
	        	if( true == util.shouldKick(ret) )
        		{
        			loginHelper.ClearUserLoginData(lUin, AppConfig.getWtloginAppId());
        			LogUtil.e(logTag, "without pswd, shoudld kick " + ret);
        		}
        		else
        		{
        			LogUtil.e(logTag,"uin:" + lUin + " login failed 2, ret error code: " + ret );
        		}
                if(loginCallback != null){
                    loginCallback.onPlatformFail(2027, ret, "网络异常");
                }
	        } else {
	        	// Same handling as onQuickLogin, except that isLogin is false, so no login time is
	        	// committed.
	        	AccountRuntime.getComponent(QQLogin.class).onQQloginOk(userSigInfo, lUin, false);
	        }
	    }
		
		@Override
		public void OnGetStWithPasswd(String lUin, long lUserAppId, int cmdNOu, long lBusiID, String strAppName, 
                WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
			LogUtil.i(logTag, "we get st with pswd, return code " + ret);
            uin = lUin;
            if(ret == 0) {
            	onQQloginOk(userSigInfo, lUin, false);
            } else {
            	// Failures are recorded as 1013 with ret as the sub code, and clear is true for
            	// every ret except 1.
            	handleLoginFail(ret != 1, 1013, ret, errMsg.toString());
            }
		}
	};
	
	public QQLogin() {
		appId = AppConfig.getWtloginAppId();
	}

	@Override
	public void loginAuto(LoginAccountInfo loginAccountInfo, OnPlatformLogin loginCallback) {
		startLogin(loginCallback);
		LogUtil.i(logTag, "login auto begin...");
		String mAccount = null;
		if(loginAccountInfo != null) {
			LogUtil.i(logTag, "loginAccountInfo is not null.");
            mAccount = loginAccountInfo.getAccount();
        } else {
        	// With no account info, a uin saved in storage is tried first, then the SDK's last
        	// login; 0 means none is saved.
        	long uin = StorageCenter.getLong("login.qq..uin", 0L);
        	if(uin == 0) {
        		WloginLastLoginInfo mLastLoginInfo = loginHelper.GetLastLoginInfo();
        		if (mLastLoginInfo != null) {
	                uin = mLastLoginInfo.mUin;
	            } else {
	            	LogUtil.i(logTag, "WloginLastLoginInfo is null return ");
	                handleLoginFail(false, 1008, -1, "登录失败，请重新登录");
	                return;
	            }
        	}
        	mAccount = String.valueOf(uin);
        }
		LogUtil.i(logTag, "mAccount is " + mAccount);
		if(!TextUtils.isEmpty(mAccount)){	
			QuickLoginParam quickLoginParam = getQuickLoginParam();
			// The local ticket decides the path. A null ticket fails with 1008. One older than
			// 2700 seconds triggers GetStWithoutPasswd with the listener set. Otherwise the saved
			// signature goes straight to the two-argument onQQloginOk, which passes isLogin true.
			Ticket ticket = loginHelper.GetLocalTicket(mAccount, AppConfig.getWtloginAppId(), 64);
			// The quality report is wrapped in try, so an exception from it is only logged and the
			// login continues.
			try {
				AccountRuntime.getComponent(LoginQualityMonitor.class).usingLocalTicket(isTicketExpired(ticket._create_time), ticket._create_time, ticket._expire_time);
			}
			catch (Exception e)
			{
				LogUtil.e(logTag, "report error " + e.getMessage());
			}
			if(ticket != null) {
				if(isTicketExpired(ticket._create_time)) {
					LogUtil.i(logTag, "ticket expired, get without pswd");
					loginHelper.SetListener(loginListener);
					loginHelper.GetStWithoutPasswd(mAccount, AppConfig.getWtloginAppId(), AppConfig.getWtloginAppId(), 1, quickLoginParam.sigMap, quickLoginParam.userSigInfo);
				} else {
					LogUtil.i(logTag, "ticket ok, use last local");
					AccountRuntime.getComponent(QQLogin.class).onQQloginOk(loginHelper.GetLocalSig(mAccount, AppConfig.getWtloginAppId()), mAccount);
				}
			} else {
				LogUtil.i(logTag, "ticket is null, login failed");
				handleLoginFail(false, 1008, -1, "登录失败，请重新登录");
			}
		}else {
			// An empty account string fails with 1008, as a missing ticket does.
			handleLoginFail(false, 1008, -1, "登录失败，请重新登录");
		}
	}

	@Override
	public void loginQuick(OnPlatformLogin loginCallback) {
		startLogin(loginCallback);
		Intent intent = new Intent(context, QQLoginActivity.class); 
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

	@Override
	public void loginPswd(String id, String pswd, OnPlatformLogin loginCallback) {
	}

	@Override
	public void loginWithTicket(Object obj, OnPlatformLogin loginCallback) {
		startLogin(loginCallback);
		LogUtil.i(logTag, "qq login with ticket");
		// The SDK extracts a uin from the Intent; null means the Intent holds no usable login,
		// which fails with -100 and sub code -2.
		String qUin = loginHelper.ResolveQloginIntentReserved((Intent)obj);
		if(qUin == null)
        {
            handleLoginFail(false, -100, -2, "无效的登录信息");
	    	return;
        }
		QuickLoginParam quickLoginParam = getQuickLoginParam();
		loginHelper.SetListener(loginListener);
		// The result comes back in loginListener.OnGetStWithoutPasswd.
		loginHelper.GetStWithoutPasswd(qUin, AppConfig.getWtloginAppId(), AppConfig.getWtloginAppId(), 1, quickLoginParam.sigMap, quickLoginParam.userSigInfo);
	}
	
	private void startLogin(OnPlatformLogin callback) {
		LogUtil.i(logTag, "qq login begin...");
		loginCallback = callback;
		// loginAuto, loginQuick and loginWithTicket call this first, so later results report to
		// the new callback.
		coreInfo.loginType = 0;
	}
	
	/**
	 * 2,700,000 ms, that is, 45 minutes between pskey refreshes.
	 */
	final int refreshInterval = 2700000;
	
	/**
	 * A non-null skey is only logged, and its promise's Done stores a new sig key. A non-null
	 * pskey ticket is applied at once. Otherwise LoginQualityMonitor is told that a refresh began,
	 * and the promise's Done, Failed or Timeout reports the outcome.
	 */
	Runnable refreshTask = new Runnable() {
		
		@Override
		public void run() {
			LogUtil.v(logTag, "begin refresh pskey");		
			Ticket skey = loginHelper.GetSkey(uin, AppConfig.getWtloginAppId(), new WtTicketPromise() {				
				@Override
				public void Timeout(ErrMsg errMsg) {}
				
				@Override
				public void Failed(ErrMsg errMsg) {}
				
				@Override
				public void Done(Ticket ticket) {
					if (ticket._sig_key != null) {
						coreInfo.sigKey = ticket._sig_key;
						LogUtil.v(logTag, "skey refreshed");
					}
				}
			});
			if (skey != null) {
				LogUtil.v(logTag, "skey still valid, expire time " + skey._expire_time + ", create time " + skey._create_time);
			}
			Ticket pskeyTicket = loginHelper.GetPskey(uin, AppConfig.getWtloginAppId(), new String[] {"now.qq.com"}, new WtTicketPromise() {
				
				@Override
				public void Timeout(ErrMsg errMsg) {
					AccountRuntime.getComponent(LoginQualityMonitor.class).refreshFail(errMsg.getMessage());
				}
				
				@Override
				public void Failed(ErrMsg errMsg) {
					AccountRuntime.getComponent(LoginQualityMonitor.class).refreshFail(errMsg.getMessage());
				}
				
				@Override
				public void Done(Ticket ticket) {
					LogUtil.v(logTag, "pskey has refresh");
					applyPskey(ticket);
					AccountRuntime.getComponent(LoginQualityMonitor.class).refreshOk();
				}
			});
			if(pskeyTicket != null) {
				LogUtil.v(logTag, "pskey still valid, expire time " + pskeyTicket._expire_time);
				applyPskey(pskeyTicket);
			} else {
				AccountRuntime.getComponent(LoginQualityMonitor.class).refreshBegin();
			}
		}
	};
	
	public void onQQloginOk(WUserSigInfo sigInfo, String lUin) {
		onQQloginOk(sigInfo, lUin, true);
	}
	
	/**
	 * Copies each signature from sigInfo into coreInfo. A null sigInfo or coreInfo skips that step
	 * but still reports success to the callback. isLogin only controls whether the login time is
	 * committed.
	 */
	public void onQQloginOk(WUserSigInfo sigInfo, String lUin, boolean isLogin) {
		uin = lUin;
		if (sigInfo != null && coreInfo != null) {
			if(isLogin)
			{
				AccountRuntime.getComponent(LoginQualityMonitor.class).commitTime("time1");
			}
			coreInfo.a2 = WtloginHelper.GetTicketSig(sigInfo, 64);
			coreInfo.a2Backup = coreInfo.a2;
			coreInfo.st = WtloginHelper.GetTicketSig(sigInfo, 128);
			coreInfo.skey = WtloginHelper.GetTicketSig(sigInfo, 4096);
			coreInfo.sigKey = WtloginHelper.GetTicketSig(sigInfo, 4096);
			coreInfo.stKey = WtloginHelper.GetTicketSigKey(sigInfo, 128);
			// openId and accessToken hold the hex text of the key and of the signature of ticket
			// type 32768.
			coreInfo.openId = HexUtils.bytesToHex(WtloginHelper.GetTicketSigKey(sigInfo, 32768));
			coreInfo.accessToken = HexUtils.bytesToHex(WtloginHelper.GetTicketSig(sigInfo, 32768));
			coreInfo.uin = Long.valueOf(lUin);
			// Any pending refresh is removed first so that a repeated login doesn't queue a second
			// refreshTask.
			ThreadCenter.removeUITask(this, refreshTask);
			// With a null promise, a returned ticket is used now and the next refresh is delayed
			// 45 minutes; a null result posts refreshTask at once to fetch one.
			Ticket pskeyTicket = loginHelper.GetPskey(lUin, AppConfig.getWtloginAppId(), new String[] {"now.qq.com"}, null);
			if(pskeyTicket != null) {
				coreInfo.pskey = pskeyTicket._pskey_map.get("now.qq.com");
				ThreadCenter.postDelayedUITask(this, refreshTask, refreshInterval);
			} else {
				ThreadCenter.postUITask(this, refreshTask);
			}
			LogUtil.d(logTag, "qq login ok");
		}
		if(loginCallback != null){
			loginCallback.onPlatformSucceed();
		}
	}
	
	public void onQQLoginFail(int error, String msg) {
		handleLoginFail(false, error, -1, msg);
	}
	
	/**
	 * confirmCode and refreshCode act on the uin kept from the latest login result, so one must
	 * have arrived first.
	 */
	public void confirmCode(byte[] pic) {
		AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
		WUserSigInfo userSigInfo = new WUserSigInfo();
		loginHelper.CheckPictureAndGetSt(uin, pic, userSigInfo);
	}
	
	public void refreshCode() {
		WUserSigInfo userSigInfo = new WUserSigInfo();
		loginHelper.RefreshPictureData(uin, userSigInfo);
	}
	
	public void setCodeListener(QQCodeListener listener) {
		codeListener = listener;
	}

	@Override
	public void onCreate(Context context) {
		LogUtil.i(logTag, "onCreate,context = " + context);
		this.context = context;
        loginHelper = new WtloginHelper(context);
	}

	@Override
	public void onDestroy() {

	}
	
	@Override
	public void logout(boolean valueOut) {
		LogUtil.i(logTag, "qq退出登录");
		if(valueOut)
		{
			// Saved login data is cleared only when valueOut is true; the shared core info is left
			// as it is.
			loginHelper.ClearUserLoginData(uin, appId);
		}
	}
	
	void handleLoginFail(boolean clear, int errCode, int subCode, String msg)
	{
		// The failure is recorded under 100000 in both monitor reports before the callback, if
		// any, is told.
		AccountRuntime.getComponent(LoginQualityMonitor.class).handleFail(clear, 100000, errCode, subCode);
		AccountRuntime.getComponent(LoginQualityMonitor.class).handleNewFail(true, 100000, errCode, subCode);
		if(loginCallback != null) {
	        loginCallback.onPlatformFail(errCode, subCode, msg);
	    }
	}
	
	// A ticket counts as expired 2700 seconds after creation, or when the system clock is before its creation time
	private boolean isTicketExpired(long timeCreated) {
		// Example: for a ticket created at 1000 s, a current time of 3700 s gives false (3700 <=
		// 3700), while 3701 s gives true, and so does 999 s.
		boolean ret = true;
    	long curSec = System.currentTimeMillis() / 1000;
    	if(curSec <= timeCreated + 2700)
    	{
    		if( curSec < timeCreated )
    		{
    			Log.i(logTag, "time for system may be  modified manually expireTime " + timeCreated + "|current " + curSec);
    		}
    		else 
    		{
    			ret = false;
    		}
    	}
    	else
    	{
    		ret = true;
    	}
    	return ret;
	}
	
	/**
	 * Returns a new object on each call, filled with the configured app id and a fixed sigMap.
	 * loginAuto and loginWithTicket pass its sigMap and userSigInfo to GetStWithoutPasswd.
	 */
	public static QuickLoginParam getQuickLoginParam(){
    	QuickLoginParam quickLoginParam = new QuickLoginParam();
    	quickLoginParam.appid = AppConfig.getWtloginAppId();
    	quickLoginParam.sigMap = 1085664;
    	return quickLoginParam;
    }

	/**
	 * Stores the pskey for the requested domain. When a callback is set, the callback is told of
	 * the refresh and refreshTask is queued again 45 minutes later; with no callback, the refresh
	 * chain stops here.
	 */
	void applyPskey(Ticket ticket) {
		if(ticket != null) {
			coreInfo.pskey = ticket._pskey_map.get("now.qq.com");
			if(loginCallback != null) {
				loginCallback.onTicketRefresh();
				ThreadCenter.postDelayedUITask(this, refreshTask, refreshInterval);
			}
		}
	}
}
