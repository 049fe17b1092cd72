package com.tencent.now.app.web;

/**
 * The H5 page of the web process: opened with the page's address in the "url" extra (see
 * StartWebViewHelper), it shows the page in the framework's WebView with the base JS modules.
 */
public class WebActivity extends BaseWebActivity {

  @Override
  public void networkChange(boolean isConnected) {
  }

  @Override
  public void onWebViewInit() {
  }
}
