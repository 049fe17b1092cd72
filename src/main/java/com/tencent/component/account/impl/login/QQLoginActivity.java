/*
 * Quick QQ sign-in with the wtlogin SDK. onCreate sets the listener, reads the last account signed
 * in on this device and asks for its tickets without a password. The answer arrives in
 * OnGetStWithoutPasswd: ret 0 passes the tickets and uin to QQLogin, and any other ret passes the
 * error code and message. The activity finishes after either. With no last account, it reports
 * failure 2027 at once and closes.
 */
package com.tencent.component.account.impl.login;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.QQLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * QQ quick sign-in: takes the account signed in with QQ on this device, gets its tickets without a
 * password and hands the result to QQLogin, then closes.
 */
public class QQLoginActivity extends Activity {

    final String logTag = "acclogin_log";

    WtloginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = new WtloginHelper(getApplicationContext());
        // The listener is set before GetStWithoutPasswd is called, because that call's result
        // arrives only through this listener.
        loginHelper.SetListener(new WtloginListener() {
            @Override
            public void OnGetStWithoutPasswd(String uin, long appId, long subAppId, int cmd, long busiId,
                                             WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
                if (ret == 0) {
                    AccountRuntime.getComponent(QQLogin.class).onQQloginOk(userSigInfo, uin);
                } else {
                    // A missing ErrMsg falls back to the text "QQ Error".
                    AccountRuntime.getComponent(QQLogin.class).onQQLoginFail(ret, errMsg != null ? errMsg.getMessage() : "QQ Error");
                }
                finish();
            }
        });
        WloginLastLoginInfo last = loginHelper.GetLastLoginInfo();
        // No account has signed in with QQ on this device, so there is nothing to ask tickets for.
        if (last == null) {
            LogUtil.i(logTag, "no qq account on this device");
            AccountRuntime.getComponent(QQLogin.class).onQQLoginFail(2027, "QQ Error");
            finish();
            return;
        }
        // QQLogin's sigMap and userSigInfo choose which tickets come back. The wtlogin app id is
        // passed both as the app id and as the sub app id.
        WtloginHelper.QuickLoginParam param = QQLogin.getQuickLoginParam();
        loginHelper.GetStWithoutPasswd(last.mAccount, AppConfig.getWtloginAppId(), AppConfig.getWtloginAppId(), 1,
                param.sigMap, param.userSigInfo);
    }
}
