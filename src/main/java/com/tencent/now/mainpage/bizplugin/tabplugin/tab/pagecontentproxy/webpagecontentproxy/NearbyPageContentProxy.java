/*
 * Hosts the nearby web tab: the page URL and tab id go in through newInstance arguments, the page
 * loads only for a logged-in user, and location permission is requested the first time the tab is
 * visible to the user. Pull-down refresh and the permission result both end by dispatching the
 * page's JS callback with code 0 through JSCallDispatcher, so the web page reloads its own
 * content. The firstShow flag is shared by onUserVisible and onResume, so whichever runs first
 * while visible makes the request and the other skips it. Location prompts, tab views and missing
 * login are reported with ReportTask.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.GpsUtil;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.qui.NowDialogUtil;

import talvarix.internal.WebTabCompat;

/**
 * 附近
 */

public class NearbyPageContentProxy extends BaseWebPageContentProxy {
  /**
   * True until the tab is first seen while getUserVisibleHint is true; it is cleared whether or
   * not the permission request was actually made.
   */
  private boolean firstShow = true;


  public static NearbyPageContentProxy newInstance(String url, int tabId) {
    NearbyPageContentProxy nearbyPageContentProxy = new NearbyPageContentProxy();
    Bundle bundle = new Bundle();
    bundle.putString("other_page_url", url);
    bundle.putInt("page_id", tabId);
    nearbyPageContentProxy.setArguments(bundle);
    return nearbyPageContentProxy;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty permissions array means the request was interrupted; returning here avoids reading
    // permissions[0], so nothing is dispatched or reported.
    if (permissions.length == 0) {
      return;
    }
    if (getContext() != null && getContext() instanceof AppActivity) {
      ((AppActivity) getContext()).setPermissionIntercept(permissions[0]);
    }

    // Reuses the pull-down callback name the page registered, so the page reloads once the user
    // answers; the name is null when the JS module is missing or the page never enabled pull-down.
    String eventName = uiJsModule != null ? uiJsModule.getPullDownCallback() : null;
    new JSCallDispatcher(webManager)
        .setEventName(eventName)
        .setCode(0)
        .setUseOldFunc(true)
        .dispatch();
    boolean refuseAndForbidden = false;
    // Only the first result is checked; a denial shows the location permission dialog and is
    // reported as obj1 = 1, while a grant or an empty result array is reported as 0.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
      NowDialogUtil.showLocationPermissionDialog(getActivity());
      refuseAndForbidden = true;
    }
    new ReportTask()
        .setModule("position")
        .setAction("pop_click")
        .put("obj1", refuseAndForbidden ? 1 : 0)
        .put("obj2", "0")
        .send();
  }

  @Override
  void setupViews() {
  }

  void onViewDestroyed() {

  }

  @Override
  int getLayoutId() {
    return R.layout.layout_nearby_tab;
  }

  @Override
  void showOrSkip(boolean isFrom) {
    // Without login, notifyLoadFailed is called instead of showPage and the missing login is
    // reported as an exception.
    if (AppRuntime.getLoginManager().isLoggedIn()) {
      LogUtil.i("NearbyPageProxy", "login success, just load url");
      showPage(isFrom);
    } else {
      LogUtil.i("NearbyPageProxy", "login failed, just try next");
      notifyLoadFailed();
      new ReportTask().setTid("personal_live_liveroom_quality")
          .setModule("exception")
          .setAction("nearbynologin")
          .send();
    }
  }

  @Override
  public void refresh() {
    // Refreshing reuses the page's right-button callback through
    // WebPageUiJsModule.onRightButtonClick; nothing happens before the JS module exists.
    if (uiJsModule != null) {
      uiJsModule.onRightButtonClick();
    }
  }

  @Override
  ViewGroup findWebContainer() {
    return (ViewGroup) rootView.findViewById(R.id.nearby_web_container);
  }

  @Override
  void registerJsModules(JsModuleProvider provider) {

  }

  @Override
  protected void onUserVisible() {
    super.onUserVisible();
    if (getUserVisibleHint()) {
      if (firstShow) {
        // The request is tried only on the first visible call; a true return is reported as
        // pop_view, while tab_view below is reported on every call, visible or not.
        if (WebTabCompat.requestLocationPermission(16, this)) {
          new ReportTask().setModule("position").setAction("pop_view").put("obj2", 0).send();
        }
      }
      firstShow = false;
    }

    new ReportTask().setModule("nearby").setAction("tab_view").send();
  }

  @Override
  protected void onUserInvisible() {
    super.onUserInvisible();
  }

  @Override
  public boolean isLoaded() {
    // Always false, whatever the web page has loaded.
    return false;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  PreLoadConfig createPreLoadConfig() {
    PreLoadConfig preLoadConfig = new PreLoadConfig();
    // The URL is not preloaded, but the WebView is cached. WebViewPresenter.onDestroyView clears the
    // container and resets state only when isNeedCacheWebView is false.
    preLoadConfig.isNeedPreloadUrl = false;
    preLoadConfig.isNeedCacheWebView = true;
    preLoadConfig.webName = "web_page_live";
    return preLoadConfig;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getUserVisibleHint()) {

      if (firstShow) {
        // Same once-only check as onUserVisible, for the case where the fragment resumes while it
        // is already visible.
        if (WebTabCompat.requestLocationPermission(16, this)) {
          new ReportTask().setModule("position").setAction("pop_view").put("obj2", 0).send();
        }
      }
      firstShow = false;
    }
  }

  // 下拉刷新完成后，若还没有定位信息且有定位权限，则尝试获取定位
  @Override
  public void onPullDownDone() {
    String gpsLocation = AppRuntime.getComponent(TLocationManager.class).gpsLocation;
    if (TextUtils.isEmpty(gpsLocation) || "".equals(gpsLocation)) {
      int hasLocation = ContextCompat.checkSelfPermission(AppRuntime.getContext(),
          Manifest.permission.ACCESS_COARSE_LOCATION);
      // Below Android M location permission is granted at install time, so the runtime check
      // result is ignored there.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasLocation == PackageManager.PERMISSION_GRANTED) {
        GpsUtil.ensureLocationEnabled();
      }
    }
  }

  @Override
  public void onPullDownRefresh(String callback, IWebRefreshParent parent) {
    // Without network the refresh indicator is stopped at once and a toast is shown, and the page
    // callback is not called.
    if (!NetworkUtil.isNetworkAvailable()) {
      parent.finishRefresh();
      UIUtil.showToast("网络不可用，请检查你的网络设置", false, 0);
    } else {
      // With network, the location request is retried on every pull-down before the page's
      // callback runs with code 0 to do the actual reload.
      if (WebTabCompat.requestLocationPermission(16, this)) {
        new ReportTask().setModule("position").setAction("pop_view").put("obj2", 0).send();
      }
      new JSCallDispatcher(webManager)
          .setEventName(callback)
          .setCode(0)
          .setUseOldFunc(true)
          .dispatch();
    }
  }
}
