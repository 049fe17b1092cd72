/*
 * Caches the logged-in user's auth info fetched from the server and serves the phone, ID card and
 * Weibo auth states and the phone number from that cache. updateAuthState sends an asynchronous
 * request only when logged in, and its receive callback stores the response only when errCode is
 * present and zero. Each getter reads the cache. On a miss it starts a new request and returns 0
 * or null at once, so real values appear only on a later call. onDestroy drops the cache.
 */
package com.tencent.now.app.auth;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.income.InCome;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class AuthStateMgr implements RuntimeComponent {
	private final static String TAG = AuthStateMgr.class.getSimpleName();
	
	/**
	 * Null until a successful reply arrives and again after onDestroy; every getter treats null as
	 * not loaded yet.
	 */
	private InCome.GetUserAuthInfoRsp authInfo;
	
	@Override
	public void onCreate(Context applicationContext) {
		
	}

	@Override
	public void onDestroy() {
		authInfo = null;
	}
	
	public void init(){
		updateAuthState();
	}
	
	public void updateAuthState(){
		// While logged out no request is sent, so the getters keep returning their defaults.
		if (!AppRuntime.getLoginManager().isLoggedIn()){
			return;
		}
		
		InCome.GetUserAuthInfoReq req = new InCome.GetUserAuthInfoReq();
		new CsTask().setCmd(16409).setSubCmd(2)
					.setRecvCallback(new OnCsRecv() {
						@Override
						public void onRecv(final byte[] busiBuf) {
							InCome.GetUserAuthInfoRsp rsp = new InCome.GetUserAuthInfoRsp();
							try {
								// A parse failure is only printed; the errCode check below still
								// decides whether rsp gets cached.
								rsp.mergeFrom(busiBuf);
							} catch (InvalidProtocolBufferMicroException e) {
								e.printStackTrace();
							}
							
							// A missing or nonzero errCode keeps whatever authInfo was cached
							// before.
							if (rsp.errCode.has() && rsp.errCode.get() == 0){
								authInfo = rsp;
							}
						}
					}).setErrorCallback(new OnCsError() {
						@Override
						public void onError(final int errCode, final String msg) {
							LogUtil.i(TAG, "update auth state failed, code = " + errCode + ", message = " + msg);
						}
					}).setTimeoutCallback(new OnCsTimeout() {
						@Override
						public void onTimeout() {
							LogUtil.i(TAG, "update auth state timeout");
						}
					}).sendMessage(req);
	}
	
	/**
	 * 获取当前登录用户的手机绑定状态
	 */
	public int getPhoneAuthState() {
		if (authInfo == null){
			// The request is asynchronous, so this call still returns 0; each call made while
			// authInfo is null sends another request.
			updateAuthState();
			return 0;
		}
		
		return authInfo.phoneAuthStatus.get();
	}
	
	public int getIdCardAuthState() {
		if (authInfo == null){
			updateAuthState();
			return 0;
		}
		
		return authInfo.idcardAuthStatus.get();
	}
	
	public int getWeiboAuthState() {
		if (authInfo == null){
			updateAuthState();
			return 0;
		}
		
		return authInfo.weiboAuthStatus.get();
	}
	
	/**
	 *@return 返回手机绑定号码
	 */
	public String getPhoneNumber() {
		if (authInfo == null){
			updateAuthState();
			// Returns null while the info is not loaded; the fetch started here fills the cache
			// for later calls.
			return null;
		}
		
		return authInfo.phoneNum.get();
	}
	
}
