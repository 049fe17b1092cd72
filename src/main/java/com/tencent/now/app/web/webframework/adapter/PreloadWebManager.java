/*
 * Web manager that can load a page ahead of time and reuse it. preloadUrl stamps the URL with the
 * current time, creates an adapter and strategy, and starts loading off-screen, using the host
 * activity if a proxy was set and otherwise the app context. When the page is shown,
 * loadCurrentUrl reloads only if the strategy asks for it. It checks the config and network first,
 * then watches frames until loading settles. initStrategy and release pause that frame watch and
 * let the strategy decide whether the adapter and other references may be dropped or kept for
 * reuse. The paused flag is shared between these methods and the frame callback.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.webview.R;

import talvarix.internal.WebAdapterFactory;

public class PreloadWebManager extends WebManager {

  private boolean paused;
  private String preloadName;

  /**
   * A null config is replaced by PreLoadConfig.create(). preloadName is fixed from that config's
   * webName, and updateConfig later rejects configs carrying another name.
   */
  PreloadWebManager(IJSModuleRegistry registry, PreLoadConfig config) {
    this.jsModuleRegistry = registry;
    if (null == config) {
      config = PreLoadConfig.create();
    }
    this.preLoadConfig = config;
    this.preloadName = preLoadConfig.webName;
  }

  /**
   * Wraps the host proxy and takes its WebConfig, or the default when it gives none. A UI
   * controller is rebuilt with the new config only if one already exists; otherwise init creates
   * it from this config.
   */
  void setParentProxy(IWebParentProxy parentProxy) {
    this.parentProxy = new WebParentProxy(parentProxy);
    WebConfig config = this.parentProxy.getWebConfig();
    if (config == null) {
      config = WebConfig.createDefault();
    }
    this.config = config;
    if (uiController != null) {
      uiController = new WebUiController(config, name, titleClickListener, errorClickListener);
    }
  }

  /**
   * A null config is ignored. If preloadName is null, the new webName is adopted. A mismatch keeps
   * the old config, for example preloadName "a" with a config named "b". An accepted config is
   * also passed to the strategy, if there is one.
   */
  void updateConfig(PreLoadConfig config) {
    if (config == null) {
      LogUtil.e("WebManager", "updateConfig(name):" + preloadName + "config is null, return");
      return;
    }
    if (preloadName == null) {
      preloadName = config.webName;
    }
    if (preloadName != null && !preloadName.equals(config.webName)) {
      LogUtil.e("WebManager", "updateConfig(name):" + preloadName + "web name is not same, " +
              "return");
      return;
    }
    preLoadConfig = config;
    if (strategy != null) {
      strategy.updateConfig(preLoadConfig);
    }
  }

  /**
   * A null registry keeps the one given to the constructor.
   */
  void setJsModuleRegistry(IJSModuleRegistry registry) {
    if (null != registry) {
      jsModuleRegistry = registry;
    }
  }

  /**
   * Stops early when the config disables URL preloading or the URL is empty.
   */
  void preloadUrl(String url) {
    if (preLoadConfig != null && !preLoadConfig.isNeedPreloadUrl) {
      LogUtil.e("WebManager", "preloadUrl(name):" + preloadName +
              ", fail, isNeedPreloadUrl is false");
      return;
    }
    if (TextUtils.isEmpty(url)) {
      LogUtil.e("WebManager", "preloadUrl(name):" + preloadName + ", fail, url is null");
      return;
    }
    // Adds a timestamp parameter. An existing "_t=" value is replaced, a URL that already has a
    // query gets "&_t=", and any other URL gets "?_t=". For example, "p?a=1" becomes
    // "p?a=1&_t=<now>" and "p" becomes "p?_t=<now>".
    long time = System.currentTimeMillis();
    if (url.contains("_t=")) {
      url = url.replaceAll("(_t=[^&]*)", "_t=" + time);
    } else if (Uri.parse(url).getQueryParameterNames().size() > 0) {
      url += "&_t=" + time;
    } else {
      url += "?_t=" + time;
    }
    // From here on the stamped URL is the page's name. It is also what loadCurrentUrl later loads
    // and what the factory uses if it must create an adapter.
    name = url;
    currentUrl = name;
    if (null == adapter) {
      adapter = WebAdapterFactory.createAdapter(name);
    }
    // The strategy must exist before the adapter and context are given to it.
    createStrategy(true);
    strategy.setAdapter(adapter);

    /**
     * 如果同时调用了 setParentProxy,使用这个
     */
    Context context = parentProxy != null ? parentProxy.getActivity() : AppRuntime.getContext();
    strategy.attachContext(context, false);
    adapter.setParams(callbacks);
    // Replaces the helper with the adapter's own. The base adapter returns null, so only adapter
    // subclasses supply one.
    helper = adapter.createHelper(name);

    applyStrategy(true);

    // Builds a fresh provider here; this one is not stored as the cached provider returned by
    // getJsModuleProvider.
    JsModuleProvider moduleProvider = createJsModuleProvider();

    strategy.preloadUrl(url, moduleProvider);

    // Makes the content view visible as soon as preloading starts; the base adapter has no view,
    // so this is skipped for it.
    View v = getAdapter().getContentView();
    if (v != null) {
      v.setVisibility(View.VISIBLE);
    }

  }

  /**
   * 加载
   *
   * @param loadImmediately 立即加载
   */
  public void startLoad(boolean loadImmediately) {
    this.loadImmediately = loadImmediately;
    load();
  }

  @Override
  public void loadUrl(String url) {
    if (strategy != null) {
      strategy.setNeedReload(false);
    }
    super.loadUrl(url);
  }

  /**
   * load current url
   */
  @Override
  public void loadCurrentUrl() {
    // Clears paused so the frame check can run. When the strategy needs a reload there are three
    // outcomes. If web refresh is disabled, an error shows. If the network is down, an error shows
    // asking the user to refresh. Otherwise loading shows, the stamped name is loaded and the
    // frame check starts. With no strategy, or no reload needed, it only logs.
    paused = false;
    if (strategy != null && strategy.needReload()) {
      if (!config.getEnableWebRefresh()) {
        LogUtil.i("WebManager", "go(name):" + preloadName + ", begin load page, not " +
                "safe page");
        if (null != uiController) {
          uiController.showErrorMessage(WebUtil.getString(R.string.network_failed_try_again));
        }
      } else {
        if (!NetworkUtil.isNetworkAvailable()) {
          if (null != uiController) {
            uiController.showErrorMessage("网络异常，请点击刷新");
          }
        } else {
          if (null != uiController) {
            uiController.showLoading();
          }
          if (null != strategy) {
            strategy.loadUrl(name);
          }
          schedulePreloadCheck();
        }
      }
    } else {
      LogUtil.i("WebManager", "go(name):" + preloadName + ", begin load page, not need " +
              "reload");
    }
  }

  /**
   * Has no effect when there is no preload config.
   */
  public void setCacheEnabled(boolean enabled) {
    if (preLoadConfig != null) {
      preLoadConfig.isNeedCacheWebView = enabled;
    }
  }

  /**
   * Pauses the frame check and destroys the UI controller but keeps its reference, so a later init
   * does not build a new one. The adapter is detached from the strategy and dropped only when the
   * strategy allows it. In that case the next preloadUrl creates one through the factory.
   */
  public void initStrategy() {
    paused = true;
    if (uiController != null) {
      uiController.destroy();
    }
    boolean canSave = false;
    if (strategy != null) {
      strategy.detachAdapter(adapter);
    }
    if (strategy != null) {
      canSave = strategy.canReleaseAdapter();
    }
    if (canSave) {
      adapter = null;
    }

  }

  /**
   * Unlike the base release, the UI controller is always destroyed and set to null. The other
   * references are dropped only when the strategy's destroy returns true, or when there is no
   * strategy; otherwise they are kept for reuse.
   */
  @Override
  public void release() {
    paused = true;
    if (uiController != null) {
      uiController.destroy();
      uiController = null;
    }
    boolean canRelease = true;
    if (strategy != null) {
      canRelease = strategy.destroy(adapter);
    }
    if (canRelease) {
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
    }
  }

  /**
   * Runs only for WebViewAdapter. It watches frames after loading starts and shows the content
   * view once loading has continued for 13 smooth frames.
   */
  private void schedulePreloadCheck() {
    if (adapter == null || !(adapter instanceof WebViewAdapter)) {
      return;
    }
    Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
      long lastFrameTime = 0L;
      int loadingFrames = 0;

      @Override
      public void doFrame(long frameTimeNanos) {
        // Stops the loop without reposting; loadCurrentUrl starts a new one.
        if (paused) {
          return;
        }
        // A gap of 18 ms or less (18000000 ns) counts as a smooth frame; a 60 Hz frame is about
        // 16.7 ms. A smooth frame while loading adds one to the count, and a smooth frame while
        // not loading resets it to 0.
        if (lastFrameTime != 0L && frameTimeNanos - lastFrameTime <= 18000000L) {
          if (isLoading()) {
            loadingFrames++;
            // Starting from 0, the first frame only records its time. The next 12 smooth loading
            // frames raise the count to 12 and repost, and the 13th shows the view and ends the
            // loop. That is about 14 frames, or roughly 230 ms at 60 Hz.
            if (loadingFrames < 13) {
              lastFrameTime = frameTimeNanos;
              Choreographer.getInstance().postFrameCallback(this);
            } else {
              //超时后，显示页面
              View v = getAdapter().getContentView();
              if (v != null) {
                v.setVisibility(View.VISIBLE);
              }
            }
          } else {
            loadingFrames = 0;
            lastFrameTime = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
          }
        } else {
          // The first frame, or any gap over 18 ms, lowers the count by one (never below 0) and
          // keeps polling. While the page is not loading, the loop keeps reposting every frame
          // until paused.
          lastFrameTime = frameTimeNanos;
          loadingFrames--;
          if (loadingFrames < 0) {
            loadingFrames = 0;
          }
          Choreographer.getInstance().postFrameCallback(this);
        }
      }
    });
  }

}
