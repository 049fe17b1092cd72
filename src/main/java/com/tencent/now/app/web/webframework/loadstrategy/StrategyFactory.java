package com.tencent.now.app.web.webframework.loadstrategy;

import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.now.app.web.webframework.loadstrategy.react.ReactStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.CacheStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.NoCacheStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.NoDestroyStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.PreloadStrategy;

/**
 * Picks the strategy of a page: React Native pages get theirs; a WebView page is kept alive,
 * preloaded, cached or made fresh as its config asks. A preload manager always preloads.
 */
public class StrategyFactory {

  public static BaseStrategy createStrategy(BaseWebAdapter adapter, boolean preload, PreLoadConfig config, String name) {
    if (adapter instanceof ReactNativeAdapter) {
      return new ReactStrategy();
    }
    if (config == null) {
      config = PreLoadConfig.create();
    }
    if (config.isNoDestroy) {
      return new NoDestroyStrategy(config, name);
    }
    if (preload || config.isNeedPreloadUrl) {
      return new PreloadStrategy(config, name);
    }
    if (config.isNeedCacheWebView) {
      return new CacheStrategy(config, name);
    }
    return new NoCacheStrategy(config, name);
  }
}
