/*
 * Collects what a preloaded page needs: a name, host proxy, preload config, JS module registry and
 * renderer helpers. build then takes a PreloadWebManager from the app's WebManagerPool component,
 * chosen by the config, and hands these over before calling init. If the pool has no manager for
 * the config, build returns null and the collected values are unused. Each setter returns the
 * builder so calls can be chained.
 */
package com.tencent.now.app.web.webframework.adapter;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;

public class PreloadWebBuilder {

  private String name;
  private IWebParentProxy parentProxy;
  private PreLoadConfig config;
  private IJSModuleRegistry jsModuleRegistry;
  private IWebViewHelper webViewHelper;
  private IReactNativeHelper reactNativeHelper;

  public PreloadWebBuilder(String name, IWebParentProxy parentProxy) {
    this.name = name;
    this.parentProxy = parentProxy;
  }

  public PreloadWebBuilder setWebViewHelper(IWebViewHelper helper) {
    webViewHelper = helper;
    return this;
  }

  public PreloadWebBuilder setReactNativeHelper(IReactNativeHelper helper) {
    reactNativeHelper = helper;
    return this;
  }

  public PreloadWebBuilder setConfig(PreLoadConfig config) {
    this.config = config;
    return this;
  }

  public PreloadWebBuilder setJsModuleRegistry(IJSModuleRegistry registry) {
    this.jsModuleRegistry = registry;
    return this;
  }

  /**
   * The order matters. setParentProxy sets the WebConfig that init uses to build the UI
   * controller. updateConfig may reject a config whose webName differs from the manager's. A null
   * registry leaves the pool's registry in place, while a null helper replaces the previous
   * helper.
   */
  public PreloadWebManager build() {
    PreloadWebManager manager = AppRuntime.getComponent(WebManagerPool.class).getPreloadManager
            (config);
    if (null == manager) {
      LogUtil.i("PreloadWebBuilder", "build(0 params): manager is null, return");
      return null;
    }
    manager.setParentProxy(parentProxy);
    manager.updateConfig(config);
    manager.setJsModuleRegistry(jsModuleRegistry);
    manager.setWebViewHelper(webViewHelper);
    manager.setReactNativeHelper(reactNativeHelper);
    manager.init(name);
    return manager;
  }

}
