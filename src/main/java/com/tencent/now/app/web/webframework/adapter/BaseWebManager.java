/*
 * Coordinates one web page. It ties together an adapter from WebAdapterFactory, a WebUiController
 * for loading and error views, a helper bound to the root view, and a lazily built
 * JsModuleProvider. The expected order is: set config, parent proxy and helper, then init, then
 * attachViews, then the subclass's load. init reads config, and attachViews calls helper and
 * parentProxy without null checks. Page scripts register event callbacks through the "event"
 * module. These go into the callbacks map, which the adapter shares, and are later used to send
 * title-bar clicks and login results back to the page.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.event.LoginSuccessEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.javascriptinterface.AccountJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.calljs.IJsSender;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.component.ComponentManager;
import com.tencent.now.app.web.webframework.component.ErrorViewController;
import com.tencent.now.app.web.webframework.component.TitleController;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.webview.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import talvarix.internal.IWebManager;
import talvarix.internal.WebAdapterFactory;

/**
 * Web页面管理
 */
public abstract class BaseWebManager implements IWebManager {

  protected ViewGroup container;
  protected BaseWebAdapter adapter;
  WebParentProxy parentProxy;
  WebConfig config;
  WebUiController uiController;
  IJSModuleRegistry jsModuleRegistry;
  private JsModuleProvider moduleProvider;
  IWebViewHelper webViewHelper;
  IReactNativeHelper reactNativeHelper;
  IHelper helper;
  ViewGroup rootView;
  String name;
  String currentUrl;
  /**
   * Maps an event name such as "loginSuccess" or "titleBarClick" to the JS callback name the page
   * gave. release sets it to null, so putCallback and addEventListener must not run after release.
   */
  Map<String, String> callbacks = new HashMap<>();
  Eventor eventor = new Eventor();
  /**
   * Ensures the LoginSuccessEvent subscriber is added at most once per manager, however many times
   * the page registers "loginSuccess".
   */
  boolean loginSuccessRegistered;

  /**
   * currentUrl starts equal to name. An existing uiController or adapter is kept, so the
   * WebUiController is built from config only when none exists, and config must already be set.
   * The adapter then gets the shared callbacks map.
   */
  final void init(String name) {
    this.name = name;
    this.currentUrl = name;
    if (null == uiController) {
      uiController = new WebUiController(config, this.name, titleClickListener, errorClickListener);
    }

    if (null == adapter) {
      adapter = WebAdapterFactory.createAdapter(this.name);
    }
    adapter.setParams(callbacks);
  }

  /** 设置容器 */
  public final void attachViews(ViewGroup container, ViewGroup rootView) {
    // helper.attach runs before the adapter check, so helper and config must be non-null here.
    // With no adapter the method only logs, and the activity and UI controller are left
    // unattached.
    this.container = container;
    this.rootView = rootView;
    helper.attach(this.rootView, config.getEnableRefresh());

    if (adapter == null) {
      LogUtil.e("WebManager", "");
    } else {
      adapter.attachActivity(parentProxy.getActivity());
      uiController.attach(this.container, this.rootView);
      helper.setUiController(uiController);
    }
  }

  /**
   * Each call builds a new provider. The "event" and "account" modules are registered as
   * factories, so a module object is created only when the provider asks for it. The registry,
   * which defaults to BaseJSModuleRegistry, then adds its own modules. getJsModuleProvider caches
   * the first provider.
   */
  final JsModuleProvider createJsModuleProvider() {
    JsModuleProvider provider = new JsModuleProvider(this);
    provider.register("event", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }
      public BaseJSModule createModule() {
        return new EventJsModule(BaseWebManager.this);
      }
    });
    provider.register("account", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }
      public BaseJSModule createModule() {
        return new AccountJavascriptInterface(BaseWebManager.this);
      }
    });
    if (null == jsModuleRegistry) {
      jsModuleRegistry = new BaseJSModuleRegistry();
    }
    jsModuleRegistry.registerModules(provider);
    return provider;
  }

  final void setWebViewHelper(IWebViewHelper helper) {
    this.webViewHelper = helper;
  }

  final void setReactNativeHelper(IReactNativeHelper helper) {
    this.reactNativeHelper = helper;
  }

  /**
   * This and the following UI calls are no-ops while uiController is null, for example before init
   * or after a subclass clears it.
   */
  public final void showLoading() {
    if (null != uiController) {
      uiController.showLoading();
    }
  }

  public final void hideLoading() {
    if (null != uiController) {
      uiController.clearLoading();
    }
  }

  public final void showNetworkError() {
    if (null != uiController) {
      uiController.showErrorMessage(WebUtil.getString(R.string.network_failed_try_again));
    }
  }

  public final void setLoadingListener(ComponentManager.OnLoadingListener listener) {
    if (null != uiController) {
      uiController.setLoadingListener(listener);
    }
  }

  /**
   * Passes the flag straight through; the error-view retry calls this with true.
   */
  public final void reload(boolean clearCache) {
    if (null != uiController) {
      uiController.loadWithAdapter(clearCache, adapter);
    }
  }

  /**
   * Returns false with no UI controller. Otherwise it returns whether the controller handled the
   * back press for the adapter.
   */
  public final boolean canGoBack() {
    return uiController != null && uiController.handleBackPress(adapter);
  }

  public final WebParentProxy getParentProxy() {
    return parentProxy;
  }

  public final WebConfig getConfig() {
    return config;
  }

  public final BaseWebAdapter getAdapter() {
    return adapter;
  }

  public final JsModuleProvider getJsModuleProvider() {
    if (moduleProvider == null) {
      moduleProvider = createJsModuleProvider();
    }
    return moduleProvider;
  }

  /**
   * An empty key or callback is ignored and leaves any earlier entry in place. A repeated key
   * overwrites the earlier callback.
   */
  public final void putCallback(String key, String callback) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(callback)) {
      return;
    }
    LogUtil.i("WebManager", "putCallback: name is " + key + ", callback is " + callback);
    callbacks.put(key, callback);
  }

  /**
   * Returns null for an empty name, after release (map is null), when nothing is registered, or
   * when the name is absent.
   */
  public final String getCallback(String eventName) {
    if (TextUtils.isEmpty(eventName) || callbacks == null || callbacks.size() == 0) {
      return null;
    }
    return callbacks.get(eventName);
  }

  /**
   * An empty name is ignored. currentUrl is not changed.
   */
  public void setName(String name) {
    if (!TextUtils.isEmpty(name)) {
      this.name = name;
    }
  }

  /**
   * The int is passed on as the status-bar color request.
   */
  public void forwardEvent(int event) {
    if (null != parentProxy) {
      parentProxy.setStatusBarColor(event);
    }
  }

  public final IJsSender getJsSender() {
    return helper != null ? helper.getJsSender() : null;
  }

  /**
   * The parent proxy is released before its reference is dropped. The JS provider is released
   * through releaseJsModuleProvider, and callbacks are cleared and then set to null. removeAll
   * also drops the login subscriber added by innerListener.
   */
  public void release() {
    if (parentProxy != null) {
      parentProxy.release();
    }
    parentProxy = null;
    jsModuleRegistry = null;
    rootView = null;
    container = null;

    helper = null;
    reactNativeHelper = null;
    webViewHelper = null;
    releaseJsModuleProvider();
    if (callbacks != null) {
      callbacks.clear();
    }
    callbacks = null;
    if (eventor != null) {
      eventor.removeAll();
    }
  }

  final void releaseJsModuleProvider() {
    if (moduleProvider != null) {
      moduleProvider.release();
    }
    moduleProvider = null;
  }

  public String getName() {
    return name;
  }

  public abstract void load();

  public interface EventNotifyListener {
    void onEvent(String name, String callback);
  }

  EventNotifyListener notifyListener;
  /**
   * Receives every addEventListener call. Any further handling goes through notifyListener, which
   * is forwarded every event, including "loginSuccess".
   */
  EventNotifyListener innerListener = new EventNotifyListener() {
    @Override
    public void onEvent(String name, String callback) {
      LogUtil.i("WebManager", "innerEventNotifyListener name: " + name
              + ",callback:" + callback);
      if ("loginSuccess".equals(name) && !loginSuccessRegistered) {
        loginSuccessRegistered = true;
        // Subscribes once. The callback name is looked up again when the event arrives, so if the
        // page re-registers "loginSuccess" with a new name, the newest one is used.
        eventor.addOnEvent(new OnEvent() {
          @Override
          public void onRecv(Object event) {
            onLoginSuccess((LoginSuccessEvent) event);
          }

          public void onLoginSuccess(LoginSuccessEvent event) {
            LogUtil.i("WebManager", "onRecv: LoginSuccessEvent.");
            // Sends the joined cookie string to the page with code 0, and only if the page still
            // has a "loginSuccess" callback.
            if (callbacks.get("loginSuccess") != null) {
              String cookie = AppRuntime.getCookieProvider().joinCookies();
              LogUtil.i("WebManager", "onRecv: LoginSuccessEvent->dispatch cookie");
              new JSCallDispatcher(BaseWebManager.this).setEventName(callbacks.get(
                      "loginSuccess")).putParam("cookieString", cookie).setCode(0)
                      .setUseOldFunc(false).dispatch();
            }

          }
        });
      }
      if (notifyListener != null) {
        notifyListener.onEvent(name, callback);
      }
    }
  };

  public void setEventNotifyListener(EventNotifyListener listener) {
    LogUtil.i("WebManager", "registEventNotifyListener: listener");
    this.notifyListener = listener;
  }

  ErrorViewController.ErrorViewClickListener errorClickListener = new ErrorViewController
          .ErrorViewClickListener() {
    @Override
    public void onRetry() {
      // Retries with the cache cleared only when the network is up; otherwise it shows a toast and
      // leaves the error view.
      if (NetworkUtil.isNetworkAvailable()) {
        reload(true);
      } else {
        UIUtil.showToast("网络异常", false);
      }
    }
  };

  TitleController.TitleClickListener titleClickListener = new TitleController.TitleClickListener
          () {

    @Override
    public void onTitleClick() {
      // Read at click time. It is null if the page never registered "titleBarClick". This dispatch
      // uses the old calling style, unlike the login one.
      String titleBarCallback = callbacks.get("titleBarClick");
      new JSCallDispatcher(BaseWebManager.this).setEventName(titleBarCallback).setCode(0)
              .setUseOldFunc(true).dispatch();
    }
  };

  /**
   * Exposed to page scripts under the name "event". It has no setup or teardown of its own.
   */
  class EventJsModule extends BaseJSModule {

    EventJsModule(BaseWebManager manager) {
      super(manager);
    }
    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {

    }

    @Override
    public String getName() {
      return "event";
    }

    @NewJavascriptInterface
    public void addEventListener(Map<String, String> params) {
      // Unlike putCallback, this does not filter empty or missing values. A null name becomes a
      // null key in the HashMap, and a repeated name overwrites the earlier callback.
      LogUtil.i("WebManager", "addEventListener: name is " + params.get("name") + ", callback "
              + "is " + params.get("callback"));
      callbacks.put(params.get("name"), params.get("callback"));
      if (innerListener != null) {
        innerListener.onEvent(params.get("name"), params.get("callback"));
      }
    }
}
}
