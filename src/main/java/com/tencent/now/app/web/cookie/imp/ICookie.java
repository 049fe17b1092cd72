/*
 * Cookie contract: queue pre-plant tasks, then plant, read and clear cookies.
 */
package com.tencent.now.app.web.cookie.imp;

public interface ICookie {

  void addPendingTask(Runnable pendingTask);
  void plantCookie(String url);
  String getCookie2(String url, String extraCookie);
  void removeAllCookies();
}
