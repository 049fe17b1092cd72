package com.tencent.now.app.web.webframework.widget;

import android.view.View;

/**
 * A container that holds the page's WebView and lets the page be pulled down to refresh.
 */
public interface IWebRefreshParent {

  void addWebView(OfflineWebView webView);

  void detachWebView();

  void setEnableRefresh(boolean enable);

  void setRefreshListener(RefreshListener listener);

  void startRefresh();

  void finishRefresh();

  void reset();

  interface RefreshListener {
    <T extends View> void onRefresh(T refreshView);
  }
}
