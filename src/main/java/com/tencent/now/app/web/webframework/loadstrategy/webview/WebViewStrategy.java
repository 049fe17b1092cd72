/*
 * Subclasses call obtainWebView to get a WebView from the app's WebViewPool, and its callback
 * stores the bean and fetch type before passing them on to the caller's listener. isContainerReady
 * reports whether a WebView is held, and BaseStrategy.prepare reads it to set its prepared flag.
 * loadUrl does nothing until that WebView exists. needRecycle records whether the current WebView
 * came through fetchListener and is reset before every fetch.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.loadstrategy.BaseStrategy;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

/**
 * A strategy whose container is a WebView, fetched from the WebViewPool. A WebView fetched with
 * fetchListener goes back to the pool when the page is released.
 */
public abstract class WebViewStrategy extends BaseStrategy {
  /**
   * Null until the pool's callback runs and again after resetWebView.
   */
  protected WebViewBean webViewBean;
  protected String name;
  protected BaseWebAdapter adapter;
  protected boolean preloadMode;
  protected boolean needRecycle;
  /** 0: fetched from the idle list, 1: from the preload list. */
  protected int fetchType;

  /**
   * Passing this as the listener is what sets needRecycle for the fetched WebView.
   */
  protected final WebViewPool.FetchWebViewListener fetchListener = new WebViewPool.FetchWebViewListener() {
    @Override
    public void onWebViewFetched(WebViewBean newWebView, boolean isFrameLoaded, int type) {
      needRecycle = true;
    }
  };

  public WebViewStrategy(PreLoadConfig preLoadConfig, String name) {
    this.name = name;
    updateConfig(preLoadConfig);
  }

  @Override
  public void updateConfig(PreLoadConfig config) {
    // Preload mode is off when config is null.
    preloadMode = config != null && config.isNeedPreloadUrl;
  }

  @Override
  public void setAdapter(BaseWebAdapter adapter) {
    this.adapter = adapter;
  }

  protected void obtainWebView(Context ctx, boolean preload, final WebViewPool.FetchWebViewListener listener) {
    // Cleared before each fetch so a flag left from an earlier WebView cannot carry over to the
    // next one.
    needRecycle = false;
    AppRuntime.getComponent(WebViewPool.class).fetchWebView(preload, name, ctx, new WebViewPool.FetchWebViewListener() {
      @Override
      public void onWebViewFetched(WebViewBean newWebView, boolean isFrameLoaded, int type) {
        LogUtil.i("WebStrategy", "obtainWebView(name):" + name + ", type " + type + ", frame loaded " + isFrameLoaded);
        // The bean and type are stored before the caller's listener runs, so that listener can
        // already read webViewBean and fetchType.
        webViewBean = newWebView;
        fetchType = type;
        if (listener != null) {
          listener.onWebViewFetched(newWebView, isFrameLoaded, type);
        }
      }
    });
  }

  /** Destroys the held WebView; the next prepare fetches another. */
  protected void resetWebView() {
    if (webViewBean != null) {
      WebUtil.destroyWebView(webViewBean.webView);
      webViewBean = null;
    }
  }

  @Override
  public boolean isResetAllowed() {
    // True only once a bean holding a WebView is present.
    return webViewBean != null && webViewBean.webView != null;
  }

  @Override
  public boolean isContainerReady() {
    // A strategy counts as prepared only when it holds a WebView.
    return isResetAllowed();
  }

  @Override
  public void loadUrl(String url) {
    if (webViewBean == null || webViewBean.webView == null) {
      LogUtil.i("WebStrategy", "loadUrl(name):" + name + ", failed, is null");
      return;
    }
    // The url is recorded before the load; hasLoadUrl is set only on this path, after the call.
    webViewBean.url = url;
    webViewBean.webView.offlineLoadUrl(url);
    webViewBean.hasLoadUrl = true;
  }

  @Override
  public OfflineWebView getWebView() {
    return webViewBean != null ? webViewBean.webView : null;
  }
}
