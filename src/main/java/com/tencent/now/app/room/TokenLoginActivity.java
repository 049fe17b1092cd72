/*
 * Web page that lets a loaded page finish a token login and then open a room. startWebPage stores
 * the current room id in a static field and launches the activity with the page URL. The page
 * later calls toflogin through the "account" JS module. That call saves the token login info,
 * answers the page's callback and dispatches a tnow anchor link for the given room or the
 * remembered one.
 */
package com.tencent.now.app.room;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.interfaces.account.TokenLoginInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.javascriptinterface.AccountJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

import javax.inject.Provider;

/**
 * token登录
 *
 */

public class TokenLoginActivity extends BaseWebActivity {
    /**
     * Set by startWebPage and read by toflogin when the page sends no parseable roomid; because it
     * is static, the latest launch wins.
     */
    private static long lastRoomId;

    @Override
    public void registerJSModuleExtra(final JsModuleProvider provider) {
        super.registerJSModuleExtra(provider);
        // Each get builds a new AccountJsModule bound to the provider's web manager.
        provider.register("account", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new AccountJsModule(provider.getWebManager());
            }
        });
    }

    @Override
    public void onWebViewInit() {

    }

    public void initWebAccount(Bundle bundle) {

    }

    @Override
    public void networkChange(boolean isNet) {

    }

    class AccountJsModule extends AccountJavascriptInterface {

        public AccountJsModule(BaseWebManager webManager) {
            super(webManager);
        }

        @Override
        public String getName() {
            return "account";
        }

        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }

        @NewJavascriptInterface
        public void toflogin(Map<String, String> params) {
            // A null map is ignored: no login info is stored, no callback is made and no link is
            // dispatched.
            if (params != null) {
                TokenLoginInfo loginInfo = new TokenLoginInfo();
                loginInfo.account = params.get("key");
                loginInfo.token = params.get("appid");//token
                loginInfo.type = 0;
                AppRuntime.getAccountInfo().setTokenLoginInfo(loginInfo);
                long roomId = 0;
                try {
                    // A missing or non-numeric roomid makes Long.valueOf throw, so the room id
                    // falls back to lastRoomId.
                    roomId = Long.valueOf(params.get("roomid"));
                } catch (Exception e) {
                    roomId = lastRoomId;
                }
                String table = params.get("source");
                String funcName = params.get("callback");
                // The page's callback is invoked with code 0 before the room link is dispatched.
                new JSCallDispatcher(mWebManager).setEventName(funcName).setCode(0).setUseOldFunc(true).dispatch();
                String tnow = "tnow://openpage/anchor?roomid=" + roomId;
                if (!TextUtils.isEmpty(table)) {
                    tnow = tnow + "&source=" + table;
                }
                AppRuntime.getNowHandler().dispatch(Uri.parse(tnow), new Bundle());
            }
        }
    }

    public static void startWebPage(final Context context, long currentRoomid, String url) {
        // Must run before the page calls toflogin, because that method's fallback reads this
        // value.
        lastRoomId = currentRoomid;
        Intent intent = new Intent(context, TokenLoginActivity.class);
        intent.putExtra("url", url);
        StartWebViewHelper.startWebView(context, intent);
    }
}
