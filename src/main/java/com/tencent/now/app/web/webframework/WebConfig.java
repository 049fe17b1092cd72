/*
 * Holds the options for one web page: flags for the loading view, title bar, refresh, back key,
 * progress bar, WebView caching and preloading, full screen and offline cache, plus toolbar
 * height, zoom scale, and component, action bar, chrome client and listener references. A
 * WebConfig is made only through the nested Builder. Its setters chain, and build() hands the
 * builder to the private constructor, which copies each builder field across. After that the
 * config offers getters only, so its values cannot change. createDefault() gives the builder's
 * defaults with the title bar turned on.
 */
package com.tencent.now.app.web.webframework;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.web.webframework.component.IComponent;
import com.tencent.now.app.web.webframework.component.IOnErrorListener;
import com.tencent.now.app.web.webframework.component.IReceivedError;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Web页面的配置，默认配置可通过 {@link WebConfig#createDefault()} 创建（开启标题栏）。
 */
public class WebConfig {

  /**
   * Shows a loading view; Builder keeps this and enableProgressBar from both being true.
   */
  private boolean loading;
  private boolean enableTitleBar;
  private boolean enableRefresh;
  private boolean enableBackKey;
  // 进度条
  private boolean enableProgressBar;
  private IComponent topComponent;
  private IComponent bottomComponent;
  private IComponent middleComponent;
  private boolean needCacheWebView;
  private boolean needPreloadUrl;
  private boolean noDestroy;
  /**
   * Defaults to true, but the constructor always overwrites it with the builder's value, which
   * also defaults to true.
   */
  private boolean enableWebRefresh = true;
  /**
   * Default of 49dp converted to pixels. Computing it needs AppRuntime's context to be ready when
   * a WebConfig or Builder is created, even though the builder value replaces it.
   */
  private int toolbarHeight = DeviceManager.dip2px(AppRuntime.getContext(), 49.0F);
  private CommonActionBar actionBar;
  private WebChromeClient chromeClient;
  private IReceivedError receivedErrorListener;
  private IOnErrorListener errorListener;
  private OfflineWebView.OnLoadingPageCompleteListener loadingCompleteListener;
  private boolean enableDisplayZoom;
  /**
   * A scale of 1 means no zoom; the builder's value replaces this.
   */
  private float zoomScale = 1;
  private boolean enableFullScreen;
  //是否启动离线包
  private boolean enableOfflineCache;
  /**
   * Copies the builder field by field. A field added to Builder but not copied here stays at its
   * default in the config.
   */
  private WebConfig(Builder builder) {
    this.loading = builder.loading;
    this.enableTitleBar = builder.enableTitleBar;
    this.enableRefresh = builder.enableRefresh;
    this.enableBackKey = builder.enableBackKey;
    this.enableProgressBar = builder.progressBar;
    this.needCacheWebView = builder.needCacheWebView;
    this.needPreloadUrl = builder.needPreloadUrl;
    this.noDestroy = builder.noDestroy;
    // enableDisplayZoom takes the value of the builder's enableBackKeyHandler flag, set through
    // setEnableBackKeyHandler; the builder has no separate display-zoom setting.
    this.enableDisplayZoom = builder.enableBackKeyHandler;
    this.enableWebRefresh = builder.enableWebRefresh;
    this.toolbarHeight = builder.toolbarHeight;
    this.zoomScale = builder.zoomScale;
    this.enableFullScreen = builder.enableFullScreen;

    this.topComponent = builder.topComponent;
    this.bottomComponent = builder.bottomComponent;
    this.middleComponent = builder.middleComponent;

    this.actionBar = builder.actionBar;
    this.receivedErrorListener = builder.receivedErrorListener;
    this.chromeClient = builder.chromeClient;
    this.loadingCompleteListener = builder.loadingCompleteListener;
    this.enableOfflineCache = builder.enableOfflineCache;

    this.errorListener = builder.errorListener;
  }

  /**
   * Result: title bar on; loading, refresh, back key, progress bar, cache, preload, noDestroy,
   * full screen and offline cache off; web refresh on; zoom 1; toolbar 49dp; all references null.
   */
  public static WebConfig createDefault() {
    return new Builder().setEnableTitleBar(true)
        .build();
  }

  public boolean getNoDestroy() {
    return noDestroy;
  }

  public boolean getLoading() {
    return loading;
  }

  public boolean getEnableTitleBar() {
    return enableTitleBar;
  }

  public boolean getEnableRefresh() {
    return enableRefresh;
  }

  public boolean getEnableBackKey() {
    return enableBackKey;
  }

  public boolean getNeedPreloadUrl() {
    return needPreloadUrl;
  }

  public boolean getNeedCacheWebView() {
    return needCacheWebView;
  }

  public boolean getEnableProgressBar() {
    return enableProgressBar;
  }

  /**
   * Height in pixels, not dp, because the default passes through dip2px.
   */
  public int getToolbarHeight() {
    return toolbarHeight;
  }


  public IComponent getTopComponent() {
    return topComponent;
  }

  public IComponent getBottomComponent() {
    return bottomComponent;
  }


  public CommonActionBar getActionBar() {
    return actionBar;
  }

  public IReceivedError getReceivedErrorListener() {
    return receivedErrorListener;
  }

  public IOnErrorListener getErrorListener() {
    return errorListener;
  }

  public WebChromeClient getChromeClient() {
    return chromeClient;
  }

  public OfflineWebView.OnLoadingPageCompleteListener getLoadingCompleteListener() {
    return loadingCompleteListener;
  }

  public boolean getEnableWebRefresh() {
    return enableWebRefresh;
  }

  public float getZoomScale() {
    return zoomScale;
  }

  public boolean getEnableFullScreen() {
    return enableFullScreen;
  }

  public boolean getEnableOfflineCache() {
    return enableOfflineCache;
  }

  /**
   * Collects options before build(). Each setter returns this so calls can chain. The instance is
   * not thread-safe and can be built more than once; each build() takes a snapshot of the fields
   * at that moment.
   */
  public static class Builder {

    private boolean loading;
    private boolean enableTitleBar;
    private boolean enableRefresh;
    private boolean enableBackKey;
    // 进度条
    private boolean progressBar;
    private boolean needCacheWebView;
    private boolean needPreloadUrl;
    private boolean noDestroy;
    // webView是否可以下拉刷新
    private boolean enableWebRefresh = true;
    private IComponent topComponent;
    private IComponent bottomComponent;
    private IComponent middleComponent;
    //点击返回
    private boolean enableBackKeyHandler;
    /**
     * Same 49dp default as the config, computed again when each Builder is created.
     */
    private int toolbarHeight = DeviceManager.dip2px(AppRuntime.getContext(), 49.0F);
    private CommonActionBar actionBar;
    private WebChromeClient chromeClient;
    private IReceivedError receivedErrorListener;
    private IOnErrorListener errorListener;
    private OfflineWebView.OnLoadingPageCompleteListener loadingCompleteListener;
    private float zoomScale = 1;
    private boolean enableFullScreen;
    private boolean enableOfflineCache;

    public Builder() {
    }

    public Builder setEnableTitleBar(boolean enableTitleBar) {
      this.enableTitleBar = enableTitleBar;
      return this;
    }

    public Builder setEnableRefresh(boolean enableRefresh) {
      this.enableRefresh = enableRefresh;
      return this;
    }

    public Builder setEnableBackKey(boolean enableBackKey) {
      this.enableBackKey = enableBackKey;
      return this;
    }

    /**
     * Loading and the progress bar are mutually exclusive. The field is set before the check, so
     * when the exception is thrown this builder is left with both flags true. Calling
     * setLoading(true) after setProgressBar(true) throws, and so does the reverse order.
     */
    public Builder setLoading(boolean loading) {
      this.loading = loading;
      if (this.loading && progressBar) {
        throw new IllegalArgumentException("不能同时添加loading 和 进度条");
      }
      return this;
    }

    /**
     * Mirrors the check in setLoading, so the clash is caught whichever setter is called second.
     */
    public Builder setProgressBar(boolean progressBar) {
      this.progressBar = progressBar;
      if (this.loading && progressBar) {
        throw new IllegalArgumentException("不能同时添加loading 和 进度条");
      }
      return this;
    }

    public Builder setNeedCacheWebView(boolean needCacheWebView) {
      this.needCacheWebView = needCacheWebView;
      return this;
    }

    public Builder setNeedPreloadUrl(boolean needPreloadUrl) {
      this.needPreloadUrl = needPreloadUrl;
      return this;
    }

    public Builder setNoDestroy(boolean noDestroy) {
      this.noDestroy = noDestroy;
      return this;
    }

    /**
     * Takes pixels and stores them as given, without dp conversion.
     */
    public Builder setToolbarHeight(int toolbarHeight) {
      this.toolbarHeight = toolbarHeight;
      return this;
    }

    public Builder setErrorListener(IOnErrorListener errorListener) {
      this.errorListener = errorListener;
      return this;
    }

    public Builder setActionBar(CommonActionBar actionBar) {
      this.actionBar = actionBar;
      return this;
    }

    public Builder setChromeClient(WebChromeClient chromeClient) {
      this.chromeClient = chromeClient;
      return this;
    }

    public Builder setEnableBackKeyHandler(boolean enableBackKeyHandler) {
      this.enableBackKeyHandler = enableBackKeyHandler;
      return this;
    }

    public Builder setEnableWebRefresh(boolean enableWebRefresh) {
      this.enableWebRefresh = enableWebRefresh;
      return this;
    }

    /**
     * Stored as given with no range check; 1 keeps the default scale.
     */
    public Builder setZoomScale(float zoomScale) {
      this.zoomScale = zoomScale;
      return this;
    }

    public Builder setEnableFullScreen(boolean enableFullScreen) {
      this.enableFullScreen = enableFullScreen;
      return this;
    }

    public Builder setEnableOfflineCache(boolean enableOfflineCache) {
      this.enableOfflineCache = enableOfflineCache;
      return this;
    }

    /**
     * Creates a new WebConfig each time. Changing the builder afterwards does not affect configs
     * already built.
     */
    public WebConfig build() {
      return new WebConfig(this);
    }
  }
}
