/*
 * Web activity that lets its page open a native editor, ModifyGroupNameActivity, and receive the
 * edited name back. It registers a "ui" JavaScript module whose openNative stores the page's
 * callback under "titleEdit" and starts the editor for a result. onActivityResult reads that
 * callback back from the web manager and dispatches the new name to it. Each onResume also
 * forwards to the web adapter and queries the account balance.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.userinfomation.activity.ModifyGroupNameActivity;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

import javax.inject.Provider;

public class FansGroupWebActivity extends SingleTransparentTitleWebActivity {

    /**
     * False until the first onResume completes, so onTrimMemory(1) is skipped on the first resume
     * and sent on every later one.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void registerJSModuleExtra(JsModuleProvider provider) {
        super.registerJSModuleExtra(provider);
        // Each get() builds a new FansGroupJsInterface bound to the provider's web manager; this
        // "ui" registration happens after the superclass has registered its modules.
        provider.register("ui", new Provider() {
            @Override
            public Object get() {
                return createModule();
            }

            public BaseJSModule createModule() {
                return new FansGroupJsInterface(provider.getWebManager());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        if (mWebAdapter != null) {
            mWebAdapter.onResume();
        }
        if (resumed && mWebAdapter != null) {
            mWebAdapter.onTrimMemory(1);
        }
        resumed = true;
        // The balance query runs on every resume with the current account's uin and sig key.
        BalanceHelper.queryBalanceByUin(AppRuntime.getAccountInfo().getUin(), AppRuntime.getAccountInfo().getSigKey());
    }

    class FansGroupJsInterface extends UIJavascriptInterface {

        public FansGroupJsInterface(BaseWebManager adapter) {
            super(adapter);
        }

        @Override
        @NewJavascriptInterface
        public void openNative(Map<String, String> params) {
            // Only the "titleEdit" view is handled; any other view is ignored and no callback is stored.
            if ("titleEdit".equals(params.get("view"))) {
                // The callback is stored before the uin is parsed, so it stays recorded even when
                // the parsing below fails.
                mWebManager.putCallback("titleEdit", params.get("callback"));

                String target = params.get("uin");
                String nick = params.get("name");
                LogUtil.i("UIJavascriptInterface", "openNative: callback:" + params.get("callback") + ",uin:"
                        + params.get("uin") + ",name:" + params.get("name") + ",callback:"
                        + mWebManager.getCallback("titleEdit") + ",mWebWrapper:"
                        + mWebManager.toString());

                try {
                    Intent intent = new Intent(FansGroupWebActivity.this, ModifyGroupNameActivity.class);
                    intent.putExtra("nick", nick);
                    // A missing or non-numeric uin makes Long.valueOf throw NumberFormatException,
                    // which is logged, and no editor is opened; the uin is stored under the key
                    // "uim".
                    intent.putExtra("uim", Long.valueOf(target));
                    FansGroupWebActivity.this.startActivityForResult(intent, CODE_MODIFY_GROUP_NAME);
                } catch (NumberFormatException e) {
                    LogUtil.e("UIJavascriptInterface", "showModifyNamePage NumberFormatException, " + params);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code CODE_MODIFY_GROUP_NAME is passed back to the page.
        if (requestCode == CODE_MODIFY_GROUP_NAME && resultCode == Activity.RESULT_OK) {
            String newName = data.getStringExtra("newName");
            // Reads the callback saved by openNative; if none was stored, nothing is sent to the
            // page.
            String callbackStr = mWebManager.getCallback("titleEdit");
            LogUtil.e(TAG, "new name=" + newName + ",callbackStr=" + callbackStr + ",mWebWrapper=" + mWebManager.toString());
            if (!TextUtils.isEmpty(callbackStr)) {
                // The page receives code 0 and the edited name under "name" through the call path
                // selected by setUseOldFunc(false).
                new JSCallDispatcher(mWebManager)
                        .setEventName(callbackStr)
                        .setCode(0)
                        .setUseOldFunc(false)
                        .putParam("name", newName)
                        .dispatch();
            }
        }
    }

}
