package com.tencent.now.app.web.webframework.widget;

import java.util.Map;

/**
 * Told of each jsbridge://module/method call a page makes, with its parameters.
 */
public interface IJsBridgeListener {
  void onInvoke(String module, String method, Map<String, String> params);
}
