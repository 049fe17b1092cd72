/*
 * Hosts a web page inside a tab as a support Fragment: it builds a PreloadWebManager from the URL
 * in its arguments and lets a BasePresenter drive loading through the fragment lifecycle. onCreate
 * reads the URL and flags whether it carries latitude and longitude. It then builds the manager,
 * which adds the current location and a timestamp to the URL, and creates the presenter with the
 * preload queue and an IView adapter over this fragment. Visibility reaches the presenter through
 * setUserVisibleHint and updateVisibility, and the presenter calls back into showOrSkip, which
 * subclasses route to showPage. Subclasses supply the layout, web container, preload config and
 * extra JS modules.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.app.Activity;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.GestureProxy;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.web.javascriptinterface.LocationJavascriptInterface;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.PreloadWebBuilder;
import com.tencent.now.app.web.webframework.adapter.PreloadWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.page.IPageContentProxy;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelRedPointMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.Constants;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.RightButtonHelper;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.now.mainpage.event.ScrollStateEvent;
import com.tencent.now.mainpage.logic.LiveMainTabMgr;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebPageContentProxy extends Fragment
		implements ThreadCenter.HandlerKeyable, IWebParentProxy,
				   IPageContentProxy, WebPageUiJsModule.UiCallback {

  protected BaseWebAdapter adapter;
  protected PreloadWebManager webManager;
  protected ViewGroup rootView;
  protected ViewGroup webContainer;

  protected String tabId;
  IPageContentProxyListener listener;

  /**
   * Stays -1 until onUserVisible reads page_id from the arguments on the first show.
   */
  protected int pageId = -1;
  /**
   * Cleared on the first onUserVisible, so the conditional red-point handling there runs once.
   */
  protected boolean firstShow = true;
  /**
   * Set by checkLocationParams when the URL has both latitude and longitude; it makes rebuildUrl
   * substitute the current coordinates.
   */
  protected boolean hasLocation = false;
  protected String url;

  protected WebPageUiJsModule uiJsModule;

  private BasePresenter presenter;

  protected OfflineWebView.OnScrollChangedListener scrollChangedListener = new OfflineWebView
      .OnScrollChangedListener() {
    @Override
    public void onScrolled(int newX, int newY, int oldX, int oldY) {
      if (newY - oldY > 10) {
        if (listener != null) {
        }
      } else if (oldY - newY > 10) {
        if (listener != null) {
        }
      }
    }
  };

  /**
   * Posts ScrollStateEvent 1 when a web view scroll begins and 0 when it stops;
   * createPreloadManager attaches it to each created web view.
   */
  private GestureProxy.ScrollStateListener scrollStateListener =
      new GestureProxy.ScrollStateListener() {

        @Override
        public void onScrollStart() {
          EventCenter.post(new ScrollStateEvent(1));
        }

        @Override
        public void onScrollStop() {
          EventCenter.post(new ScrollStateEvent(0));
        }
      };

  /**
   * Handed to the presenter in onCreate, so setQueue reaches the presenter only when it is called
   * before onCreate.
   */
  private PreloadQueue queue;

  /**
   * 是否在前台可见的状态码
   */
  private int visibleState = 0;

  /**
   * 上一次最后可见的时间
   */
  private long lastVisibleTime = 0L;

  /**
   * 静态变量，记录最后的visible状态，供其他page使用。0代表visible；1代表invisible
   */
  public static int globalVisibleState = 0;

  /**
   * Adapts this fragment to IView for the presenter: the visible-window check, the user-visible
   * hint, and setShown routed to the subclass's showOrSkip.
   */
  private IView viewCallback = new IView() {
    @Override
    public boolean checkDelay(long delay) {
      return BaseWebPageContentProxy.this.checkDelay(delay);
    }

    @Override
    public boolean isVisibleToUser() {
      return getUserVisibleHint();
    }

    @Override
    public void setShown(boolean ret) {
      showOrSkip(ret);
    }
  };

  /**
   * Refreshes the page through the adapter's toolbar, used as an IWebRefreshParent, when that
   * toolbar exists; otherwise it dispatches the doubleClicktabRefresh JS event to the page.
   * Nothing happens before onCreate builds the adapter or after onDestroy clears it.
   */
  @Override public final void onCreate2() {
    if (adapter != null) {
      IWebRefreshParent tb = (IWebRefreshParent) adapter.getToolbarView();
      if (tb != null) {
        tb.startRefresh();
      } else {
        new JSCallDispatcher(webManager).setEventName("doubleClicktabRefresh").dispatch();
      }
    }
  }

  @Override public void refresh() {
    RightButtonHelper.handleSearchButton(tabId);
  }

  @Override public Fragment getFragment() {
    return this;
  }

  @Override public void setListener(IPageContentProxyListener listener) {
  }

  public void setTabId(String tabId) {
    this.tabId = tabId;
  }

  /** The tab id as a number (the preload queue keys its queues by it); 0 when unset. */
  public int getTabId() {
    // Examples: "12" gives 12, null gives 0, and "abc" makes parseInt throw, which also gives 0.
    try {
      return tabId == null ? 0 : Integer.parseInt(tabId);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  @Override public int getPageType() {
    return RightButtonHelper.getIconResId(tabId);
  }

  @Override
  public void setVisible(boolean visible) {
    if (presenter != null) {
      // Passes the last state recorded by updateVisibility (0 visible, 1 invisible) along with the
      // new flag.
      presenter.onVisibilityResult(visibleState, visible);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Order matters: the URL must be read and checked for location parameters before the manager
    // is built, because createPreloadManager rewrites it through rebuildUrl using hasLocation.
    this.url = readPageArgs();
    checkLocationParams();

    webManager = createPreloadManager();
    if (webManager != null) {
      adapter = webManager.getAdapter();
    }

    // A null adapter is only logged; later methods check adapter and webManager for null
    // themselves.
    if (adapter == null) {
      LogUtil.e("WebPageProxy", "create wrapper failed");
    }

    // The presenter is created even when webManager is null, and it gets whatever queue setQueue
    // stored before this point.
    presenter = BasePresenter.create(webManager, queue, viewCallback);
  }

  private PreloadWebManager createPreloadManager() {
    // Fills in location and a timestamp before the URL goes to the builder; showPage rebuilds it
    // again right before loading.
    rebuildUrl();
    return new PreloadWebBuilder(url, this)
            .setWebViewHelper(new IWebViewHelper() {
              @Override
              public void onWebViewCreated(OfflineWebView view) {
                if (view != null) {
                  // Every web view the manager creates reports scroll offsets and scroll start and
                  // stop to this fragment's listeners.
                  view.setOnScrollChangedListener(scrollChangedListener);
                  view.setScrollStateListener(scrollStateListener);
                }
              }
            })
            .setReactNativeHelper(null)
              .setConfig(createPreLoadConfig())
              .setJsModuleRegistry(new DefaultJSModuleRegister()).build();
  }

  private String pageUrl;

  private String readPageArgs() {
    Bundle bundle = getArguments();
    String ret = null;
    if (bundle != null) {
      ret = bundle.getString("other_page_url");
    }
    // pageUrl keeps the URL exactly as passed in, while url is later rewritten by rebuildUrl.
    this.pageUrl = ret;
    return ret;
  }

  @Override public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
    int layoutId = getLayoutId();
    if (layoutId == 0) {
      LogUtil.e("WebPageProxy", "onCreateView: layout id is can not 0");
      return null;
    }

    // The inflated root is kept across view destruction, so later calls reuse it and only detach
    // it from its old parent.
    if (rootView == null) {
      rootView = (ViewGroup) inflater.inflate(layoutId, null);
      if (rootView == null) {
        LogUtil.e("WebPageProxy", "onCreateView: mRootView is null");
        return null;
      }

      webContainer = findWebContainer();
      if (webContainer == null) {
        LogUtil.e("WebPageProxy", "onCreateView: mWebContainer is null");
        // Dropping the root forces a fresh inflate on the next call instead of returning a view
        // without a web container.
        rootView = null;
        return null;
      }

      // Top padding clears the compact tab bar plus the status bar; bottom padding clears the
      // default-height tab bar.
      webContainer.setPadding(0,
              Constants.COMPACT_TAB_HEIGHT + UIConfiguration.getStatusBarHeight(), 0,
              Constants.DEFAULT_TAB_HEIGHT);
      setupViews();
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  /**
   * 子类设置view
   */
  abstract void setupViews();

  abstract PreLoadConfig createPreLoadConfig();

  /**
   * layout资源文件
   */
  abstract int getLayoutId();

  /**
   * 返回显示webview的容器
   */
  abstract ViewGroup findWebContainer();

  @Override public void onResume() {
    super.onResume();

    // 重新attach
    presenter.attach(rootView, this);

    if (presenter != null) {
      presenter.onResume();
    }

  }

  @Override public void onStart() {
    super.onStart();

    if (presenter != null) {
      presenter.onStart();
    }
  }

  /**
   * 执行webmanager的页面显示
   */
  final void showPage(boolean isFirst) {
    // Runs at most once per presenter: it returns when there is no manager, after destroy, or once
    // initialized is set. Because initialized is set before loading starts, a repeat call during
    // loading is also skipped.
    if (webManager == null) {
      return;
    }
    if (presenter.destroyed) {
      return;
    }
    if (presenter.initialized) {
      return;
    }
    LogUtil.i("LOAD_TAG", "fragment show");

    presenter.initialized = true;

    webManager.startLoad(isFirst);

    // Views are attached before the URL is rebuilt, so the page loads with a fresh timestamp and
    // the current location, and the manager is named after that final URL.
    webManager.attachViews(rootView, webContainer);

    rebuildUrl();

    webManager.setName(url);
    webManager.loadCurrentUrl();

    presenter.afterShow();
  }

  abstract void showOrSkip(boolean isFirst);

  @Override public void onPause() {
    super.onPause();

    if (presenter != null) {
      presenter.onPause();
    }

  }

  @Override public void onStop() {
    super.onStop();

    if (presenter != null) {
      presenter.onStop();
    }

  }

  @Override public void onDestroyView() {

    // A fresh config from the subclass decides whether the web view stays cached after the view is
    // gone.
    PreLoadConfig config = createPreLoadConfig();
    if (presenter != null) {
      presenter.onDestroyView(config, this);
    }

    if (webManager != null) {
      webManager.setCacheEnabled(config.isNeedCacheWebView);
    }

    // Only detaches the root; the reference stays, so onCreateView can reuse the same view and web
    // container.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }

    super.onDestroyView();
  }

  @Override public void onDestroy() {
    if (presenter != null) {
      presenter.destroy();
    }

    ThreadCenter.clear(this);
    if (webManager != null) {
      webManager.release();
    }
    // With both cleared, onCreate2 and showPage return without doing anything, and onDestroyView
    // skips the cache step.
    adapter = null;
    webManager = null;

    super.onDestroy();
  }

  /**
   * 检查delay时间窗口内是不是从未可见
   */
  private boolean checkDelay(long millis) {
    // 上一次可见以来的时间
    long delta = System.currentTimeMillis() - lastVisibleTime;
    // True while invisible, or while visible again for at most millis. With millis 500, becoming
    // visible 300 ms ago gives true and 800 ms ago gives false. Because visibleState and
    // lastVisibleTime both start at 0, a page never marked invisible returns false.
    return visibleState != 0 || delta <= millis;

  }

  public void setQueue(PreloadQueue queue) {
    // Null is ignored, so a queue set earlier is kept.
    if (queue != null) {
      this.queue = queue;
    }
  }

  void notifyLoadFailed() {
    if (presenter != null) presenter.onLoadFailed();
  }

  boolean isAttached() {
    return presenter != null && presenter.attached;
  }

  /**
   * 更新 visible 的状态
   *
   * @param visibility true 是可见 false 是不可见
   */
  public void updateVisibility(boolean visibility) {
    // 0 means visible and 1 invisible, the same encoding as globalVisibleState.
    int newState = visibility ? 0 : 1;
    globalVisibleState = newState;
    // Time is recorded only on an invisible-to-visible transition, so repeated true calls keep the
    // first timestamp for checkDelay.
    if (visibility && visibleState != 0) {
      // record time
      lastVisibleTime = System.currentTimeMillis();
    }
    visibleState = newState;
    if (presenter != null) {
      presenter.setScrollState(visibility, this);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    LogUtil.i("WebPageProxy", "setUserVisibleHint: isVisibleToUser is " + isVisibleToUser);
    if (isVisibleToUser) {
      onUserVisible();

    } else {
      onUserInvisible();
    }

  }

  @CallSuper protected void onUserVisible() {

    // On the first show the red point is cancelled unless this page is the tab LiveMainTabMgr
    // reports as new; every later show cancels it unconditionally.
    if (firstShow) {
      firstShow = false;

      PageModel tab = LiveMainTabMgr.getNewTab();
      if (pageId == -1) {
        Bundle bundle = getArguments();
        if (bundle != null) {
          // Stays -1 when the arguments carry no page_id.
          pageId = bundle.getInt("page_id", -1);
        }
      }

      if (tab == null || tab.getId() != pageId) {
        AppRuntime.getComponent(ChannelRedPointMgr.class).cancelRedPoint(pageId);
      }

    } else {
      AppRuntime.getComponent(ChannelRedPointMgr.class).cancelRedPoint(pageId);
    }

    if (presenter != null) {
      presenter.show(this);
    }
  }

  protected void onUserInvisible() {
    if (presenter != null) {
      presenter.onIdle();
    }
  }

  public void refreshUrl() {
    if (presenter != null) {
      // Passes 1 unless the page has been visible for more than 500 ms, in which case visibleState
      // is 0. For example, invisible gives 1, visible 200 ms ago gives 1, and visible 2 s ago
      // gives 0.
      final int state = checkDelay(500) ? 1 : visibleState;
      presenter.preLoadUrl(state, this);
    }
  }

  public String getPageUrl() {
    return pageUrl;
  }

  private int pageIndex;

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  private void rebuildUrl() {
    LogUtil.i("WebPageProxy", "rebuildUrl before: url is " + url);
    if (url != null) {
      if (hasLocation) {
        String lat = AppRuntime.getComponent(TLocationManager.class)
            .latitude;
        String lon = AppRuntime.getComponent(TLocationManager.class)
            .longitude;
        // Each pattern matches the parameter up to the next ampersand, so latitude=0&longitude=0
        // becomes latitude=<current lat>&longitude=<current lon>, and every occurrence is
        // replaced.
        url = url.replaceAll("(latitude=[^&]*)", "latitude=" + lat);
        url = url.replaceAll("(longitude=[^&]*)", "longitude=" + lon);
      }

      // 添加时间戳
      url = WebUtil.appendUrlParam(url, "_t", System.currentTimeMillis());

      LogUtil.i("WebPageProxy", "rebuildUrl after: url is " + url);
    }
  }

  /**
   * Registers the base modules, the location module under sensor, a WebPageUiJsModule that calls
   * back into this fragment, and then the subclass's modules; uiJsModule stays null until this
   * runs.
   */
  public class DefaultJSModuleRegister extends BaseJSModuleRegistry {

    @Override
    public void registerModules(JsModuleProvider provider) {
      super.registerModules(provider);
      provider.registerModule("sensor", LocationJavascriptInterface.class);
      uiJsModule = new WebPageUiJsModule(provider.getWebManager());
      uiJsModule.setUiCallback(BaseWebPageContentProxy.this);

      provider.registerModule(uiJsModule);

      registerJsModules(provider);
    }
  }

  abstract void registerJsModules(JsModuleProvider provider);

  /**
   * url 中同时带有 latitude 和 longitude 参数时，标记需要定位信息
   */
  @CallSuper
  void checkLocationParams() {
    // Falls back to the arguments when called before url is set.
    if (url == null) {
      url = readPageArgs();
    }
    if (url != null) {
      Uri uri = Uri.parse(url);
      if (uri != null) {
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
          params.put(name, uri.getQueryParameter(name));
        }
        // Only presence matters: latitude=&longitude= with empty values still sets the flag, and
        // nothing here resets it to false.
        if (params.containsKey("latitude") && params.containsKey("longitude")) {
          hasLocation = true;
        }
      }
    }
  }

  @Override public void closeCurrentPage() {
  }

  @Override public Activity getParentActivity() {
    return getActivity();
  }

  @Override public FragmentManager getNormalFragmentManager() {
    final Activity activity = getActivity();
    // Null when the fragment is not attached to an activity.
    return activity != null ? activity.getFragmentManager() : null;
  }

  /**
   * Build web config.
   *
   * @return configuration of web
   */
  @Override
  public WebConfig createWebConfig() {
    // Back key, title bar, progress bar and web view caching are on, and the toolbar gets zero
    // height.
    return new WebConfig.Builder().setEnableBackKey(true).setEnableTitleBar(true)
        .setProgressBar(true).setNeedCacheWebView(true).setToolbarHeight(0).build();
  }

  @Override
  public final void showRightButton(int style, boolean visible) {
    // Forwarded only when a listener has been assigned.
    if (listener != null) {
      listener.onPageResult(style, visible);
    }
  }
}
