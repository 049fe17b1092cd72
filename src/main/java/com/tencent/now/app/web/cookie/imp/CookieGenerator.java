/*
 * Writes app cookies into the web view cookie store for one of two listed domains, and also reads
 * and clears that store. plantCookie maps a URL to a domain, runs any queued tasks, then sets each
 * cookie from the app's cookie provider with a Domain/Path suffix. plantCookie and addPendingTask
 * synchronize on the instance, so a task queued from another thread runs at the start of the next
 * plant. removeAllCookies clears both the imported cookie manager and the android.webkit one.
 */
package com.tencent.now.app.web.cookie.imp;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CookieGenerator implements ICookie{

  private ArrayList<String> domains = new ArrayList<>();
  private HashMap<String, ArrayList<String>> domainCookies = new HashMap<>();
  private List<Runnable> pendingTasks = new ArrayList<>();

  private CookieGenerator(){
    domains.add(".qq.com");
    domains.add(".tencent.com");
  }

  public static CookieGenerator create(){
    return new CookieGenerator();
  }

  @Override
  public synchronized void addPendingTask(Runnable pendingTask) {
    pendingTasks.add(pendingTask);
  }

  @Override
  public synchronized void plantCookie(String url) {
    // This is null only for a null or empty url. Any other url, even an unrelated one, gets a
    // domain.
    final String URL_HOST = matchDomain(url);

    if (URL_HOST == null) {
      LogUtil.i("CookieGenerator","plant: url is null");
      return ;
    }

    try {
      runPendingTasks();
      LogUtil.i("CookieGenerator","plant: check cookie list same start");

      ArrayList<String> cookies = AppRuntime.getCookieProvider().generateCookies();

      final ArrayList<String> cookielist = new ArrayList<>();
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // Before API 21 the sync manager must exist before CookieManager is used. From API 21 the
        // flush below persists the writes instead.
        CookieSyncManager.createInstance(AppRuntime.getContext());
      }
      String cookie = CookieManager.getInstance().getCookie(URL_HOST);
      if (!TextUtils.isEmpty(cookie)) {
        String[] newCookies = cookie.split(";");
        for (String newCookie : newCookies) {
          if (newCookie != null) {
            cookielist.add(newCookie.trim() + ";");
          }
        }
      }

      final CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);

      // The suffix is appended after each cookie. For example, "a=1" becomes "a=1;Domain=" + host
      // + ";Path=/;", with host chosen by buildCookieSuffix.
      final String cookiePrefix = buildCookieSuffix(URL_HOST);
      for (String c : cookies) {
        if (!TextUtils.isEmpty(c)) {
          cookieManager.setCookie(URL_HOST, c + cookiePrefix);
        }
      }

      // 调试开关打开时进入debug session
      if (DebugSwitch.isTestEnv) {
        cookieManager.setCookie(URL_HOST, "now_debug=1;" + cookiePrefix);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().flush();
      }

    } catch (Exception e) {
      LogUtil.logException("CookieGenerator",e);
    }
  }

  @Override
  public void removeAllCookies() {
    LogUtil.i("CookieGenerator","removeAllCookies: start");
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        CookieSyncManager.createInstance(AppRuntime.getContext());
      }
      final CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      cookieManager.removeSessionCookie();
      cookieManager.removeAllCookie();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().flush();
      }
    } catch (Exception e) {
      LogUtil.logException("CookieGenerator",e);
    }
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        android.webkit.CookieSyncManager.createInstance(AppRuntime.getContext());
      }
      final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      cookieManager.removeSessionCookie();
      cookieManager.removeAllCookie();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        cookieManager.flush();
      }
    } catch (Exception e) {
      LogUtil.logException("CookieGenerator",e);
    }
    LogUtil.i("CookieGenerator","removeAllCookies: end");
  }

  /**
   * Called only from plantCookie while it holds the instance lock. The tasks run on the planting
   * thread and the list is cleared afterwards. If a task throws, the exception skips the clear, so
   * the whole list, including tasks that already ran, stays queued for the next plant.
   */
  private void runPendingTasks(){
    for (Runnable pendingTask : pendingTasks){
      pendingTask.run();
    }
    pendingTasks.clear();
  }

  @Override
  public String getCookie2(String url, String extraCookie) {
    StringBuilder sb = new StringBuilder();
    String cookie = CookieManager.getInstance().getCookie(url);
    if (!TextUtils.isEmpty(cookie)) {
      sb.append(cookie);
    } else {
      sb.append("Domain=").append(extraCookie).append("; Path=/; ")
          .append(AppRuntime.getCookieProvider().joinCookies());
    }
    return sb.toString();
  }

  /**
   * A matched domain containing the second listed domain maps to that domain without its leading
   * dot. Every other input maps to the first domain without its dot.
   */
  private String buildCookieSuffix(final String URL_HOST) {
    final String cookiePrefix;
    String host = "qq.com";
    if (URL_HOST.contains(".tencent.com")) {
      host = "tencent.com";
    }
    cookiePrefix = ";Domain=" + host + ";Path=/;";
    return cookiePrefix;
  }

  /**
   * Returns the first list entry found anywhere in the url; this is a substring test, so query
   * text also matches. A non-empty url with no match still gets the first domain.
   */
  private String matchDomain(String url) {
    if (!TextUtils.isEmpty(url)) {
      for (String domain : domains){
        if (url.contains(domain)){
          return domain;
        }
      }
      return ".qq.com";
    } else {
      return null;
    }
  }

}
