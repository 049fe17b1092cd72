/*
 * Static facade over one ICookie instance created at class load, so every caller shares that
 * instance's pending-task queue and cookie handling.
 */
package com.tencent.now.app.web.cookie;

import android.support.annotation.NonNull;

import com.tencent.now.app.web.cookie.imp.CookieGenerator;
import com.tencent.now.app.web.cookie.imp.ICookie;

public class Cookie4Web {

  private static ICookie cookie = CookieGenerator.create();

  public static void plantCookie(String url){
    cookie.plantCookie(url);
  }

  /**
   * 任务会在下一次种 cookie 之前执行
   */
  public static void addPendingTask(@NonNull Runnable pendingTask){
    cookie.addPendingTask(pendingTask);
  }

  /**
   * The domain argument is used only on the fallback path of getCookie2, when no cookie is stored
   * for the url.
   */
  public static String getCookie(String url, String domain){
    return cookie.getCookie2(url, domain);
  }

  public static void removeAllCookies(){
    cookie.removeAllCookies();
  }

}
