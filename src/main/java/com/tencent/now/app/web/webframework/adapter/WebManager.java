/*
 * Connects an adapter, React Native or WebView, to a load strategy and the page UI. load creates
 * the adapter's helper, gives it the helper proxy that matches the adapter type, then builds a
 * strategy through StrategyFactory, attaches the adapter and prepares it; once the strategy is
 * prepared, its React instance or WebView is bound into the helper and JS modules are registered.
 * loadUrl stores the name, and loadCurrentUrl checks the refresh setting, the name and the network
 * before asking the strategy to load. release destroys the UI controller and detaches the strategy
 * before the base release.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.helper.IHelperProxy;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;
import com.tencent.now.app.web.webframework.loadstrategy.BaseStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.StrategyFactory;
import com.tencent.webview.R;

import talvarix.internal.ReactNativeHelper;
import talvarix.internal.WebViewHelper;

/**
 * 关联适配器和ui的构建类
 */
public class WebManager extends BaseWebManager
{
  /**
   * Made once by createStrategy; null after release, when loadCurrentUrl skips the strategy load.
   */
  BaseStrategy strategy;
  /**
   * Passed to strategy.prepare as its load-immediately flag.
   */
  boolean loadImmediately = true;
  /**
   * Only the two-argument constructor creates it; the no-argument constructor leaves it null for
   * StrategyFactory.
   */
  PreLoadConfig preLoadConfig;

  WebManager()
  {

  }

  WebManager(IWebParentProxy parentProxy, IJSModuleRegistry jsModuleRegistry)
  {
    preLoadConfig = PreLoadConfig.create();

    // The caller's proxy is wrapped in WebParentProxy, which caches the activity and config it
    // hands out.
    this.parentProxy = new WebParentProxy(parentProxy);
    this.config = this.parentProxy.getWebConfig();
    // A host that gives no config gets WebConfig.createDefault, so config is non-null after this
    // constructor.
    if (this.config == null)
    {
      this.config = WebConfig.createDefault();
    }
    this.jsModuleRegistry = jsModuleRegistry;
  }

  @Override
  public void loadCurrentUrl()
  {

    // With refresh disabled the fixed network-failed message is shown and nothing is loaded.
    if (!config.getEnableWebRefresh())
    {
      if (uiController != null)
      {
        uiController.showErrorMessage(WebUtil.getString(R.string.network_failed_try_again));
      }

      return;
    }
    // With no stored name there is nothing to load, and no message is shown.
    if (TextUtils.isEmpty(name))
    {
      return;
    }
    if (!NetworkUtil.isNetworkAvailable())
    {
      if (uiController != null)
      {
        uiController.showErrorMessage("网络异常，请点击刷新");
      }
      return;
    }

    if (uiController != null)
    {
      // showLoading 加载单独控制，控制加载view
      uiController.showLoading();
    }

    if (strategy != null)
    {
      strategy.loadUrl(name);
    }

    View view = getAdapter().getContentView();
    if (view != null)
    {
      view.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void loadUrl(String url)
  {
    // The name is stored first because loadCurrentUrl reads the field, not this argument.
    setName(url);
    loadCurrentUrl();
  }

  /**
   * 生成WebFramework内容
   */
  @Override
  public void load()
  {
    // init builds the adapter from the stored name when none exists; then the helper is made and
    // its proxy is chosen by adapter type in getHelperProxy.
    if (adapter == null)
    {
      init(name);
    }
    helper = adapter.createHelper(name);
    helper.setHelperProxy(getHelperProxy());
    initStrategy();
  }

  @Override
  public void release()
  {
    if (uiController != null)
    {
      uiController.destroy();
      uiController = null;
    }

    if (strategy != null)
    {
      strategy.detachAdapter(adapter);
      strategy = null;
    }

    super.release();
  }


  private void initStrategy()
  {
    createStrategy(false);
    strategy.attachAdapter(adapter);
    Context context = parentProxy != null ? parentProxy.getActivity() : AppRuntime.getContext();
    strategy.prepare(context, loadImmediately);
    // An unprepared strategy has nothing to bind yet, so only JS modules are registered and the
    // helper stays unbound.
    if (!strategy.isPrepared())
    {
      if (adapter != null)
      {
        adapter.registerJsModules(getJsModuleProvider());
      }
      return;
    }
    // The offline-cache setting is what gets passed as isNeedShowError to the helper binding.
    applyStrategy(config.getEnableOfflineCache());
    if (adapter != null)
    {
      adapter.registerJsModules(getJsModuleProvider());
    }
  }

  void createStrategy(boolean isNeedShowError)
  {
    // An existing strategy is kept, so isNeedShowError only matters on the first creation.
    if (strategy == null)
    {
      strategy = StrategyFactory.createStrategy(adapter, isNeedShowError, preLoadConfig, name);
    }
  }

  IHelperProxy getHelperProxy()
  {
    // Any adapter other than these two, or none, gets a null proxy.
    if (adapter != null && adapter instanceof ReactNativeAdapter)
    {
      return reactNativeHelper;
    }
    else if (adapter != null && adapter instanceof WebViewAdapter)
    {
      return webViewHelper;
    }
    return null;
  }

  void applyStrategy(boolean isNeedShowError)
  {
    if (adapter != null)
    {
      // The casts rely on createHelper returning ReactNativeHelper for ReactNativeAdapter and
      // WebViewHelper for WebViewAdapter, which those adapters do.
      if (adapter instanceof ReactNativeAdapter)
      {
        ((ReactNativeHelper) helper).bindReactInstance(strategy.getReactInstance(), isNeedShowError);
      }
      else if (adapter instanceof WebViewAdapter)
      {
        ((WebViewHelper) helper).bindWebView(strategy.getWebView(), isNeedShowError);
      }
    }
  }

  /**
   * Passes the flag to WebUiController.dismissLoading, which pauses the component manager only
   * when the flag is true.
   */
  public final void setLoading(boolean isLoading)
  {
    if (uiController != null)
    {
      uiController.dismissLoading(isLoading);
    }
  }

  /**
   * True once the UI's loading state is loaded or failed; false without a UI controller.
   */
  public final boolean isLoading()
  {
    boolean flag = false;
    if (uiController != null)
    {
      flag = uiController.isLoading();
    }
    return flag;
  }

}
