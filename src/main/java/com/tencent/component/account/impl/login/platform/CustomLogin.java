/*
 * Fills the shared core info from an Intent's extras and reports the result to the callback. A
 * null Intent fails with sub code -3, and any error while reading the extras fails with -5.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class CustomLogin extends PlatformLogin implements RuntimeComponent {

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void loginWithTicket(Object data, OnPlatformLogin loginCallback) {
	    Intent intent = (Intent)data;
		if(intent == null) {
		    loginCallback.onPlatformFail(-2, -3, "no extra info");
		} else {
		    try {
	            Bundle extras = intent.getExtras();
	            // Null extras or a missing byte array throw here, before any field is written, and
	            // are reported through the catch.
	            coreInfo.accessToken = new String(extras.getByteArray("KEY"), "UTF-8");
	            coreInfo.openId = extras.getString("UID", "");
	            coreInfo.loginType = 4;
	            LogUtil.i("custom_login", "id %s", coreInfo.openId);
	            loginCallback.onPlatformSucceed();
		    } catch(Exception e) {
		        LogUtil.e(tag, e.getMessage());
		       loginCallback.onPlatformFail(-2, -5, "票据解析失败"); 
		    }
		}
	}

}
