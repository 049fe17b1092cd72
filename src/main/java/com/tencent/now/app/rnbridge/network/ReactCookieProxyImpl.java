/*
 * Backs React Native's cookie proxy with the X5 SDK CookieManager. Every public method first calls
 * ensureCookieManager, which builds the manager on first use. Below API 21, the old
 * CookieSyncManager is synced before the manager is created and on flushOld, and expired cookies
 * are dropped at creation; flush asks the manager itself to persist.
 */
package com.tencent.now.app.rnbridge.network;

import android.os.Build;
import android.webkit.ValueCallback;

import com.facebook.react.modules.network.ReactCookieProxy;
import com.tencent.now.app.AppRuntime;
import com.tencent.smtt.sdk.CookieManager;

/**
 * 腾讯UA x5的cookie set/get 接口实现
 */
public class ReactCookieProxyImpl implements ReactCookieProxy {

  private CookieManager cookieManager;

  /**
   * True below API 21 (Lollipop); evaluated once when the class loads.
   */
  private static final boolean isLegacyCookieSdk = Build.VERSION.SDK_INT < 21;

  @Override
  public String getCookie(String url) {
    ensureCookieManager();
    return cookieManager == null ? null : cookieManager.getCookie(url);
  }

  @Override
  public void removeAllCookie() {
    ensureCookieManager();
    if (cookieManager != null) {
      cookieManager.removeAllCookie();
    }
  }

  @Override
  public void removeAllCookies(final ValueCallback<Boolean> callback) {
    ensureCookieManager();
    if (cookieManager != null) {
      // Adapts the SDK's untyped ValueCallback to the caller's typed one by casting the value to
      // Boolean; a null caller callback is skipped.
      cookieManager.removeAllCookies(new com.tencent.smtt.sdk.ValueCallback() {
        @Override
        public void onReceiveValue(Object o) {
          final Boolean booleanValue = (Boolean) o;
          notifyCallback(booleanValue);
        }

        public void notifyCallback(final Boolean booleanValue) {
          if (callback != null) {
            callback.onReceiveValue(booleanValue);
          }
        }
      });
    }
  }

  @Override
  public void removeExpiredCookie() {
    ensureCookieManager();
    if (cookieManager != null) {
      cookieManager.removeExpiredCookie();
    }
  }

  @Override
  public void setCookie(String url, String value) {
    ensureCookieManager();
    if (cookieManager != null) {
      cookieManager.setCookie(url, value);
    }
  }

  @Override
  public void setCookie(String url, String value, final ValueCallback<Boolean> callback) {
    ensureCookieManager();
    if (cookieManager != null) {
      // Same adapter as in removeAllCookies, reporting the set result as a Boolean.
      cookieManager.setCookie(url, value, new com.tencent.smtt.sdk.ValueCallback() {
        @Override public void onReceiveValue(Object o) {
          Boolean booleanValue = (Boolean)o;
          notifyCallback(booleanValue);
        }

        public void notifyCallback(final Boolean booleanValue) {
          if (callback != null) {
            callback.onReceiveValue(booleanValue);
          }
        }
      });
    }
  }

  @Override
  public void flushOld() {
    //old sdk use cookie sync to sync cache to disk
    ensureCookieManager();
    // On API 21 and above this does nothing, since syncLegacyCookies checks the level.
    syncLegacyCookies();
  }

  @Override
  public void flush() {
    ensureCookieManager();
    if (cookieManager != null) {
      cookieManager.flush();
    }
  }

  private void ensureCookieManager() {
    if (cookieManager == null) {
      // Legacy syncing runs before getInstance and only on the first call, because later calls
      // find cookieManager already set.
      syncLegacyCookies();
      this.cookieManager = CookieManager.getInstance();
      this.cookieManager.setAcceptCookie(true);
      if (isLegacyCookieSdk) {
        this.cookieManager.removeExpiredCookie();
      }
    }
  }

  private void syncLegacyCookies() {
    if (isLegacyCookieSdk) {
      com.tencent.smtt.sdk.CookieSyncManager
          .createInstance(AppRuntime.getContext())
          .sync(); // use x5 sdk
    }
  }
}
