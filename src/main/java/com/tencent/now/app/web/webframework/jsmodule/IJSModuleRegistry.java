package com.tencent.now.app.web.webframework.jsmodule;

/**
 * Puts the JS modules of a web page into its provider.
 */
public interface IJSModuleRegistry {
  void registerModules(JsModuleProvider provider);
}
