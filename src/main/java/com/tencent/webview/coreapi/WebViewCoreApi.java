package com.tencent.webview.coreapi;

import android.app.Activity;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

import java.util.Map;

/**
 * What the web container asks of the app: JS modules by name and screens by action id, answered
 * by the app's web interface proxy, whose public static webViewUiCreater and jsInterfaceBuilder
 * the container looks up by name on first use.
 */
public class WebViewCoreApi {

  public enum JSNameDef {
    JSNAME_DEF_Media,
    JSNAME_DEF_Shortvideo,
    JSNAME_DEF_QQ,
    JSNAME_DEF_Fansgroup,
    JSNAME_DEF_NobilityLevel,
    JSNAME_DEF_RedPacket,
    JSNAME_DEF_Medal,
    JSNAME_DEF_Rank,
    JSNAME_DEF_FreeFlow
  }

  private static final String PROXY_CLASS = "com.tencent.now.app.web.WebInterfaceProxy";

  private static IWebViewUICreater uiCreater = (IWebViewUICreater) proxyField("webViewUiCreater");
  private static IBuildJsInterface jsBuilder = (IBuildJsInterface) proxyField("jsInterfaceBuilder");

  private static Object proxyField(String name) {
    try {
      return Class.forName(PROXY_CLASS).getField(name).get(null);
    } catch (Exception e) {
      return null;
    }
  }

  public static BaseJSModule createJsModule(BaseWebManager webManager, JSNameDef name) {
    return jsBuilder != null ? jsBuilder.createJsModule(webManager, name) : null;
  }

  public static void callAction(int actionId, Activity activity, Map<String, String> params, BaseWebManager webManager) {
    if (uiCreater != null) {
      uiCreater.handleUiAction(actionId, activity, params, webManager);
    }
  }
}
