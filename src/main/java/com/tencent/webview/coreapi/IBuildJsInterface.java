package com.tencent.webview.coreapi;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * Builds the app's JS modules that the web container names by JSNameDef.
 */
public interface IBuildJsInterface {
  BaseJSModule createJsModule(BaseWebManager webManager, WebViewCoreApi.JSNameDef name);
}
