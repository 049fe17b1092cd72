/*
 * A general web tab whose URL, display name, cache flag and page id come from newInstance
 * arguments; the name and cache flag feed createPreLoadConfig. It loads only when the user is
 * logged in and otherwise reports failure through notifyLoadFailed. When the URL carries location
 * parameters, it asks for location permission once, on the first resume or first attached show
 * while visible. It asks again on each pull-down refresh before calling back into the page.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.tencent.now.mainpage.R;
import com.tencent.qui.NowDialogUtil;

import talvarix.internal.WebTabCompat;

public class CommonWebPageContentProxy extends BaseWebPageContentProxy {

  private String pageName;

  private boolean needCache;

  public static CommonWebPageContentProxy newInstance(String url, String pageName,
      boolean needCache, int pageId) {
    CommonWebPageContentProxy webPage = new CommonWebPageContentProxy();

    // These keys must match what onCreate here and readPageArgs and onUserVisible in the base
    // class read back.
    Bundle bundle = new Bundle();
    bundle.putString("other_page_url", url);
    bundle.putInt("page_id", pageId);
    bundle.putString("other_page_name", pageName);
    bundle.putBoolean("need_cache", needCache);
    webPage.setArguments(bundle);

    return webPage;
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // An empty result array is ignored, and only the first entry is checked.
    if (grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        NowDialogUtil.showLocationPermissionDialog(getActivity());// 提示用户
      }
    }
  }


  @Override public void onCreate(@Nullable Bundle savedInstanceState) {

    // Must run before super.onCreate, which builds the web manager and calls createPreLoadConfig
    // using pageName and needCache.
    Bundle bundle = getArguments();
    if (bundle != null) {
      pageName = bundle.getString("other_page_name");
      needCache = bundle.getBoolean("need_cache", false);
    }

    super.onCreate(savedInstanceState);
  }

  private boolean firstResume = true;

  @Override public void onResume() {
    super.onResume();

    if (getUserVisibleHint()) {
      // firstResume is cleared only while visible here or once attached in onUserVisible, so the
      // permission request fires once, from whichever comes first.
      if (firstResume && hasLocation) {
        WebTabCompat.requestLocationPermission(17, this);
      }
      firstResume = false;
    }
  }

  @Override protected void onUserVisible() {
    super.onUserVisible();

    // Covers a page that was resumed while hidden and becomes visible later.
    if (isAttached()) {
      if (firstResume && hasLocation) {
        WebTabCompat.requestLocationPermission(17, this);
      }
      firstResume = false;
    }
  }

  /**
   * layout资源文件
   */
  @Override public int getLayoutId() {
    return R.layout.other_web_page_layout;
  }

  /**
   * 返回显示webview的容器
   */
  @Override public ViewGroup findWebContainer() {
    return (ViewGroup) rootView.findViewById(R.id.other_web_container);
  }

  @Override public boolean isLoaded() {
    return false;
  }

  @Override public boolean isEmpty() {
    return false;
  }

  @Override
  public void onPullDownDone() {
    if (hasLocation) {
      String lat = AppRuntime.getComponent(TLocationManager.class)
          .latitude;
      // Nothing happens while a latitude is already known.
      if (TextUtils.isEmpty(lat) || "".equals(lat)) {
        int locationPermission = ContextCompat.checkSelfPermission(AppRuntime.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

        // Below Android M permissions are granted at install, so only newer versions check coarse
        // location first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || locationPermission == PackageManager.PERMISSION_GRANTED) {
          GpsUtil.ensureLocationEnabled();
        }
      }
    }
  }

  @Override
  public void onPullDownRefresh(String jsCallBackFuncName, IWebRefreshParent refreshParent) {
    // Without network, the refresh indicator stops at once, a toast is shown and the page callback
    // is not called.
    if (!NetworkUtil.isNetworkAvailable()) {
      refreshParent.finishRefresh();
      UIUtil.showToast("网络不可用，请检查你的网络设置", false, 0);
    } else {
      if (hasLocation) {
        WebTabCompat.requestLocationPermission(17, this);
        // The callback name comes from the page's UI module and is null when that module has not
        // been registered.
        final String getLocationFunctionName = uiJsModule != null ? uiJsModule.getPullDownCallback() : null;
        new JSCallDispatcher(webManager)
            .setEventName(getLocationFunctionName)
            .setCode(0).setUseOldFunc(true).dispatch();
      }
      // The callback named by the caller always gets code 0, after the location callback when
      // there is one.
      new JSCallDispatcher(webManager).setEventName(jsCallBackFuncName)
          .setCode(0).setUseOldFunc(true).dispatch();
    }
  }

  @Override void setupViews() {

  }

  @Override
  public PreLoadConfig createPreLoadConfig() {
    PreLoadConfig config = new PreLoadConfig();
    config.isNeedPreloadUrl = false;
    // Caching follows need_cache, which defaults to false, and the cache name is the page name.
    config.isNeedCacheWebView = needCache;
    config.webName = pageName;
    return config;
  }

  @Override public void showOrSkip(boolean isFirst) {
    if (AppRuntime.getLoginManager().isLoggedIn()) {
      LogUtil.i("WebPageProxy", "login success, just load url");
      showPage(isFirst);
    } else {
      LogUtil.e("WebPageProxy", "login failed, just try next");
      notifyLoadFailed();
    }
  }

  @Override public void registerJsModules(JsModuleProvider provider) {

  }

  @Override public void checkLocationParams() {
    super.checkLocationParams();
  }
}
