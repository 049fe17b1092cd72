/*
 * A discovery tab web page with a fixed layout and container, no URL preloading, and a web view
 * cached under a fixed name. It loads only when logged in; otherwise it reports failure to the
 * presenter and sends an exception report. Each time it becomes visible it also sends a view
 * report. Pull-down refresh either stops at once without network or calls the page's callback with
 * code 0.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;

public class DiscoveryPageContentProxy extends BaseWebPageContentProxy {


  /**
   * Unlike the common page, only the URL and page id are passed, because the name and caching are
   * fixed in createPreLoadConfig.
   */
  public static DiscoveryPageContentProxy newInstance(String url, int pageId) {
    DiscoveryPageContentProxy discoveryPage = new DiscoveryPageContentProxy();

    Bundle bundle = new Bundle();
    bundle.putString("other_page_url", url);
    bundle.putInt("page_id", pageId);
    discoveryPage.setArguments(bundle);

    return discoveryPage;
  }

  @Override public PreLoadConfig createPreLoadConfig() {
    PreLoadConfig config = new PreLoadConfig();
    config.isNeedPreloadUrl = false; // 不做预加载
    config.isNeedCacheWebView = true; // 做webview缓存
    config.webName = "web_page_little_video"; // 缓存名字
    return config;
  }

  @Override void registerJsModules(JsModuleProvider provider) {

  }

  @Override void checkLocationParams() {

    super.checkLocationParams();

  }

  /**
   * 子类设置view
   */
  @Override void setupViews() {

  }

  /**
   * layout资源文件
   */
  @Override int getLayoutId() {
    return R.layout.layout_discovery_tab;
  }

  @Override void showOrSkip(boolean isFirst) {
    if (AppRuntime.getLoginManager().isLoggedIn()) {
      LogUtil.i("DiscoveryPage", "login success, just load url");
      showPage(isFirst);
    } else {
      LogUtil.i("DiscoveryPage", "login failed, just try next");
      notifyLoadFailed();

      // Sent on every load attempt made while logged out, after the presenter has been told the
      // load failed.
      new ReportTask()
          .setTid("personal_live_liveroom_quality")
          .setModule("exception")
          .setAction("discovernologin")
          .send();
    }
  }

  /**
   * 返回显示webview的容器
   */
  @Override ViewGroup findWebContainer() {
    return (ViewGroup) rootView.findViewById(R.id.discovery_web_container);
  }

  @Override protected void onUserVisible() {
    super.onUserVisible();
    // Runs after the base handling on every show, not only the first.
    new ReportTask()
        .setModule("discover")
        .setAction("view")
        .send();
  }

  @Override protected void onUserInvisible() {
    super.onUserInvisible();
  }

  @Override public boolean isLoaded() {
    return false;
  }

  @Override public boolean isEmpty() {
    return false;
  }

  @Override
  public void onPullDownRefresh(String jsCallBackFuncName, IWebRefreshParent refreshParent) {
    // Same network guard as the common page, but there is no location step before the callback.
    if (!NetworkUtil.isNetworkAvailable()) {
      refreshParent.finishRefresh();
      UIUtil.showToast("网络不可用，请检查你的网络设置", false, 0);
    } else {
      new JSCallDispatcher(webManager).setEventName(jsCallBackFuncName)
          .setCode(0).setUseOldFunc(true).dispatch();
    }
  }

  @Override public void onPullDownDone() {
  }
}
