package com.tencent.webview.coreapi;

import android.app.Activity;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

import java.util.Map;

/**
 * Opens the app's screens a web page asks for by action id.
 */
public interface IWebViewUICreater {
  void handleUiAction(int actionId, Activity activity, Map<String, String> params, BaseWebManager baseWebManager);
}
