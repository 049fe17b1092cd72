package com.tencent.now.app.start.logic;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * The "qq" JS module (WebViewCoreApi.JSNameDef.JSNAME_DEF_QQ) the web container gets from WebInterfaceProxy. The first
 * commit names no page method of it, so it answers none.
 */
public class QQRelationshipJavascriptInterface extends BaseJSModule {

  public QQRelationshipJavascriptInterface(BaseWebManager webManager) {
    super(webManager);
  }

  @Override
  public String getName() {
    return "qq";
  }

  @Override
  public void onJsCreate() {
  }

  @Override
  public void onJsDestroy() {
  }
}
