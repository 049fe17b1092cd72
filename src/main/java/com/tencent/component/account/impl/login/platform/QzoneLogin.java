/*
 * Builds a login from ticket data passed in an Intent: the uin, signatures, keys and app id in its
 * extras are copied into the shared core info and the callback is told of success. A null Intent
 * fails with sub code -3, and any read error fails with -5.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class QzoneLogin extends PlatformLogin implements RuntimeComponent {

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}
	
	@Override
	public void loginWithTicket(Object obj, OnPlatformLogin loginCallback) {
		Intent intent = (Intent)obj;
		if(intent == null) {
		    loginCallback.onPlatformFail(-2, -3, "no extra info");
		} else {
		    try {
		        Bundle extras = intent.getExtras();
                // Missing keys give 0 from getLong and null from getByteArray, so only null extras
                // throw.
                coreInfo.uin = extras.getLong("QQ");
                coreInfo.a2 = extras.getByteArray("A2");
                coreInfo.stKey = extras.getByteArray("STKEY");
                coreInfo.st = extras.getByteArray("ST");
                coreInfo.skey = extras.getByteArray("SKEY");
                // The same SKEY bytes fill both skey and sigKey.
                coreInfo.sigKey = extras.getByteArray("SKEY");
                coreInfo.wtAppId = (int)extras.getLong("WTAPPID");
                coreInfo.loginType = 0;
                LogUtil.e("qzone_login", "qq " + extras.getLong("QQ") + "\n"
                        +"wtappid " + extras.getLong("WTAPPID"));
                loginCallback.onPlatformSucceed();
	        } catch(Exception e) {
	            LogUtil.e("acclogin_log", e.getMessage());
	           loginCallback.onPlatformFail(-2, -5, "票据解析失败"); 
	        }
		}
	}

}
