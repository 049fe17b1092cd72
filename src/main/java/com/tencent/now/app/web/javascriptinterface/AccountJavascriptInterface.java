package com.tencent.now.app.web.javascriptinterface;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * The "account" JS module every web page gets; screens that sign in from a page (the token login)
 * add their methods to it.
 */
public class AccountJavascriptInterface extends BaseJSModule {

    public AccountJavascriptInterface(BaseWebManager webManager) {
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
}
