/*
 * Collects the URL, parent proxy, helpers and JS module registry, and build turns them into a
 * running WebManager. The setters return the builder for chaining and may be skipped, which leaves
 * the matching field null. build hands the helpers to the manager before init(url) and load, so
 * they are in place when load chooses the helper proxy and the load strategy.
 */
package com.tencent.now.app.web.webframework.adapter;

import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;

/**
 * 构建web框架的builder
 */
public class WebBuilder
{

  private IJSModuleRegistry jsModuleRegistry;
  private IWebParentProxy parentProxy;
  private String url;
  private IWebViewHelper webViewHelper;
  private IReactNativeHelper reactNativeHelper;


  public WebBuilder(String url, IWebParentProxy parentProxy)
  {
    this.url = url;
    this.parentProxy = parentProxy;
  }

  public WebBuilder setWebViewHelper(IWebViewHelper webViewHelper)
  {
    this.webViewHelper = webViewHelper;
    return this;
  }

  public WebBuilder setReactNativeHelper(IReactNativeHelper reactNativeHelper)
  {
    this.reactNativeHelper = reactNativeHelper;
    return this;
  }

  public WebBuilder setJsModuleRegistry(IJSModuleRegistry jsModuleRegistry)
  {
    this.jsModuleRegistry = jsModuleRegistry;
    return this;
  }

  /**
   * Helpers are set before init and load because load's getHelperProxy reads them; the manager is
   * returned after load has made its helper and strategy.
   */
  public BaseWebManager build()
  {
    BaseWebManager baseWebManager = new WebManager(parentProxy,
        jsModuleRegistry);
    baseWebManager.setWebViewHelper(webViewHelper);
    baseWebManager.setReactNativeHelper(reactNativeHelper);
    baseWebManager.init(url);
    baseWebManager.load();
    return baseWebManager;
  }
}
