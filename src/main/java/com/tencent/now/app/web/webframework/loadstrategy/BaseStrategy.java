package com.tencent.now.app.web.webframework.loadstrategy;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

/**
 * How a web manager gets and keeps the container that shows its page (a WebView or a React
 * Native instance): prepared when the page opens, released when it closes, destroyed when the
 * manager goes.
 */
public abstract class BaseStrategy {
  private boolean prepared;
  private boolean needReload;

  public void setAdapter(BaseWebAdapter adapter) {
  }

  public final void attachAdapter(BaseWebAdapter adapter) {
    setAdapter(adapter);
  }

  /** The page is closing: the container is released as the strategy keeps it. */
  public final void detachAdapter(BaseWebAdapter adapter) {
    prepared = false;
    release(adapter);
  }

  /** True when the adapter need not be kept for the next page. */
  public boolean canReleaseAdapter() {
    return !shouldKeepAlive();
  }

  public final void attachContext(Context ctx, boolean preload) {
    prepareContainer(ctx, preload);
  }

  public final void prepare(Context ctx, boolean preload) {
    prepareContainer(ctx, preload);
    prepared = isContainerReady();
  }

  public final boolean isPrepared() {
    return prepared;
  }

  public abstract void prepareContainer(Context ctx, boolean preload);

  /** Returns false when the strategy keeps its container alive. */
  public abstract boolean destroy(BaseWebAdapter adapter);

  public abstract void release(BaseWebAdapter adapter);

  public abstract boolean shouldKeepAlive();

  public boolean isContainerReady() {
    return true;
  }

  public boolean isResetAllowed() {
    return true;
  }

  public void updateConfig(com.tencent.now.app.web.webframework.PreLoadConfig config) {
  }

  public abstract void loadUrl(String url);

  public void preloadUrl(String url, JsModuleProvider provider) {
  }

  public void setNeedReload(boolean needReload) {
    this.needReload = needReload;
  }

  public boolean needReload() {
    return needReload;
  }

  public NowReactNativeHost getReactNativeHost() {
    return null;
  }

  public ReactInstanceManager getReactInstance() {
    NowReactNativeHost host = getReactNativeHost();
    return host != null ? host.getReactNativeInstance() : null;
  }

  public OfflineWebView getWebView() {
    return null;
  }
}
