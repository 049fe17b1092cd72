/*
 * A presenter variant that passes start and resume straight to the web adapter, schedules a
 * delayed reload on resume, and does nothing for visibility results, afterShow or stop. Its
 * scroll-state handler makes the container visible and performs the first show when the page is to
 * load, is visible and attached, but is not yet initialized.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.PreloadWebManager;

public class NativeViewPresenter extends BasePresenter {


  NativeViewPresenter(PreloadWebManager webManager, PreloadQueue queue, IView view) {
    super(webManager, queue, view);
  }

  @Override
  public void onVisibilityResult(int status, boolean visible) {

  }

  @Override
  public void onStart() {
    if (adapter != null) {
      adapter.onStart();
    }
  }

  @Override
  public void onResume() {

    // The adapter is resumed first, then a delayed reload is scheduled.
    resumeAdapter();

    reloadDelayed();
  }

  @Override
  public void afterShow() {

  }

  @Override
  public void onPause() {
    cancelPending();
  }

  @Override
  public void onStop() {

  }

  @Override
  public void resumeAdapter() {
    if (adapter != null) {
      adapter.onResume();
    }
  }

  public void cancelPending() {
  }

  @Override
  public void onReload() {
    cancelPending();
  }

  @Override
  public void setScrollState(boolean shouldLoad, BaseWebPageContentProxy proxy) {

    // Nothing happens after destroy. With shouldLoad true and the page visible, the container is
    // made visible; showInner runs only if the page is also attached and still uninitialized.
    if (!destroyed) {
      if (shouldLoad) {
        if (container != null) {
          if (view.isVisibleToUser()) {
            LogUtil.i("NativeViewPresenter", "setScrollState, idle is true, set root view visible");
            container.setVisibility(View.VISIBLE);
          }
        }
      }

      if (shouldLoad && view.isVisibleToUser() && attached && !initialized) {
        LogUtil.i("NativeViewPresenter", "setScrollState: page has show, but not load, just load again");
        showInner(proxy);
      }
    }
  }

  @Override
  public boolean shouldPreload() {
    // Always answers yes, whatever the page state.
    return true;
  }
}
