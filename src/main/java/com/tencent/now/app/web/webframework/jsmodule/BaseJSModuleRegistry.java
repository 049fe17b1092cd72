package com.tencent.now.app.web.webframework.jsmodule;

import com.tencent.now.app.web.javascriptinterface.ExchangeCenterUIJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.FreeFlowGlobalJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.RankJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.RedPacketJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.ShortVideoJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.StarJewelJsInterface;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.UtilsJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.ViewPagerJavascriptInterface;

/**
 * The modules every web page gets. Subclasses add theirs after calling super, so a module they
 * register under the same name replaces the default one.
 */
public class BaseJSModuleRegistry implements IJSModuleRegistry {

  @Override
  public void registerModules(JsModuleProvider provider) {
    provider.registerModule("ui", UIJavascriptInterface.class);
    provider.registerModule("utils", UtilsJavascriptInterface.class);
    provider.registerModule("shortVideo", ShortVideoJavascriptInterface.class);
    provider.registerModule("redpacket", RedPacketJavascriptInterface.class);
    provider.registerModule("viewpager", ViewPagerJavascriptInterface.class);
    provider.registerModule("freeflow", FreeFlowGlobalJavascriptInterface.class);
    provider.registerModule("newUserGifts", RankJavascriptInterface.class);
    provider.registerModule("starjewel", StarJewelJsInterface.class);
    provider.registerModule("exchangeCenter", ExchangeCenterUIJavascriptInterface.class);
  }
}
