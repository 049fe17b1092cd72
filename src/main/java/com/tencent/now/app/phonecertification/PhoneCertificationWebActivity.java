/*
 * Web activity that opens a fixed phone-verification page and exposes a JS module named
 * "phonecertification" to it. startWebPage puts the page address in the "url" extra and hands the
 * intent to the shared web-view starter. When the page calls phoneAuthentication, the handler
 * checks the page's uid against the logged-in account. If "verified" is "1" it clears the stored
 * beat code, and it then answers the page's named callback with code 0.
 */
package com.tencent.now.app.phonecertification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userverify.UserBeatFilter;
import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

import javax.inject.Provider;

public class PhoneCertificationWebActivity extends BaseWebActivity {

    public static void startWebPage(Context context) {
        Intent intent = new Intent(context, PhoneCertificationWebActivity.class);
        intent.putExtra(
                "url",
                "https://web.example/mobile/wallet_verify_phone.html?_bid=2334&_ha=0&from&source&from_force_verify=1");
        StartWebViewHelper.startWebView(context, intent);
    }

    @Override
    public void onWebViewInit() {

    }

    @Override
    public void networkChange(boolean isNetAvailable) {

    }

    public void initWebAccount(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void registerJSModuleExtra(JsModuleProvider manager) {
        super.registerJSModuleExtra(manager);
        // The provider builds a new PhoneAuthModule on each get, bound to this manager's web
        // manager.
        manager.register("phonecertification", new Provider() {
                    @Override
                    public Object get() {
                        return createModule();
                    }

                    public BaseJSModule createModule() {
                        return new PhoneAuthModule(manager.getWebManager());
                    }
                });
    }

    class PhoneAuthModule extends BaseJSModule {

        PhoneAuthModule(BaseWebManager web) {
            super(web);
        }

        @Override
        public String getName() {
            return "phonecertification";
        }

        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }

        @NewJavascriptInterface
        public void phoneAuthentication(Map<String, String> params) {
            if (null == params) {
                return;
            }
            // Every value arrives as a string: "uid" is the account the page verified, "verified"
            // is its flag, and "callback" is the JS event to answer.
            String uidStr = params.get("uid");
            String verifyFlagStr = params.get("verified");
            String callBack = params.get("callback");

            // A missing or non-numeric uid is logged and leaves webUid at 0, which then fails the
            // account check unless the own uid is also 0.
            long webUid = 0;
            try {
                webUid = Long.valueOf(uidStr);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            // A uid that differs from the current account ends the call here, and no callback
            // reaches the page.
            if (webUid != AppRuntime.getAccountInfo().getUid()) {
                LogUtil.e(
                        "PhoneCertificationWebActivity", "uid is not same web uid: " + webUid + " self uid:"
                        + AppRuntime.getAccountInfo().getUid()
                );
                return;
            }
            if (TextUtils.isEmpty(verifyFlagStr)) {
                LogUtil.e("PhoneCertificationWebActivity", "verified is null");
                return;
            }
            // Only "1" (any case) clears the beat code. Any other value is only logged, and the
            // callback below still answers with code 0.
            if (verifyFlagStr.equalsIgnoreCase("1")) {
                UserBeatFilter.clearBeatCode();
            } else {
                LogUtil.e("PhoneCertificationWebActivity", "phone has not verify");
            }
            // The callback is skipped when the page gives no event name.
            if (!TextUtils.isEmpty(callBack)) {
                new JSCallDispatcher(mWebManager).setEventName(callBack).setCode(0).setUseOldFunc(true)
                        .dispatch();
            }
        }
    }
}
