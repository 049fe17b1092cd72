/*
 * Runs QQ sign-in through the QQ open SDK. onCreate starts the SDK's login, and the SDK's answer
 * returns through onActivityResult into one shared listener. That listener passes success, error
 * or cancel to the OpenSdkQQLogin component and then finishes the activity.
 */
package com.tencent.component.account.impl.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.OpenSdkQQLogin;
import com.tencent.component.utils.AppConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in through the QQ open SDK: the SDK's answer goes to OpenSdkQQLogin, then this closes.
 */
public class OpenSdkQQLoginActivity extends Activity {

    /**
     * The same listener is given to login and to onActivityResultData, so the outcome is handled
     * in one place and the screen closes after it.
     */
    final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            AccountRuntime.getComponent(OpenSdkQQLogin.class).onQQloginOk((JSONObject) response);
            finish();
        }

        @Override
        public void onError(UiError error) {
            AccountRuntime.getComponent(OpenSdkQQLogin.class).onQQLoginFail(error.errorCode, error.errorMessage);
            finish();
        }

        @Override
        public void onCancel() {
            // A cancel is reported as a failure with code -1 and the message "cancel".
            AccountRuntime.getComponent(OpenSdkQQLogin.class).onQQLoginFail(-1, "cancel");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The numeric app id is converted to a String for createInstance; "all" is the scope asked
        // for.
        Tencent.createInstance(AppConfig.getQQAppId() + "", this).login(this, "all", listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK delivers its result to the listener only through this forwarding.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
