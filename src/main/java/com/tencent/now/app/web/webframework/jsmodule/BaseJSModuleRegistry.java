package com.tencent.now.app.web.webframework.jsmodule;

import com.tencent.now.app.web.javascriptinterface.ExchangeCenterUIJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.StarJewelJsInterface;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.UtilsJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.ViewPagerJavascriptInterface;
import com.tencent.webview.coreapi.WebViewCoreApi;

import javax.inject.Provider;

/**
 * The modules every web page gets. The app's own modules that the web core names (short video,
 * red packet, free flow, rank) are made by the app through WebViewCoreApi. Subclasses add theirs
 * after calling super, so a module they register under the same name replaces the default one.
 */
public class BaseJSModuleRegistry implements IJSModuleRegistry {

  @Override
  public void registerModules(JsModuleProvider provider) {
    provider.registerModule("ui", UIJavascriptInterface.class);
    provider.registerModule("utils", UtilsJavascriptInterface.class);
    provider.register("shortVideo", coreModule(provider, WebViewCoreApi.JSNameDef.JSNAME_DEF_Shortvideo));
    provider.register("redpacket", coreModule(provider, WebViewCoreApi.JSNameDef.JSNAME_DEF_RedPacket));
    provider.registerModule("viewpager", ViewPagerJavascriptInterface.class);
    provider.register("freeflow", coreModule(provider, WebViewCoreApi.JSNameDef.JSNAME_DEF_FreeFlow));
    provider.register("newUserGifts", coreModule(provider, WebViewCoreApi.JSNameDef.JSNAME_DEF_Rank));
    provider.registerModule("starjewel", StarJewelJsInterface.class);
    provider.registerModule("exchangeCenter", ExchangeCenterUIJavascriptInterface.class);
  }

  private static Provider coreModule(final JsModuleProvider provider, final WebViewCoreApi.JSNameDef name) {
    return new Provider() {
      @Override
      public Object get() {
        return WebViewCoreApi.createJsModule(provider.getWebManager(), name);
      }
    };
  }
}
