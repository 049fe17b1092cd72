/*
 * Names itself "nobilityLevel" for page calls and does nothing on create or destroy; its only
 * state is the web manager, adapter and activity that BaseJSModule takes from the web manager.
 */
package com.tencent.now.app.web.javascriptinterface;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * The "nobilityLevel" JS module of the nobility pages.
 */
public class NobilityLevelJavascriptInterface extends BaseJSModule {

    public NobilityLevelJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "nobilityLevel";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
