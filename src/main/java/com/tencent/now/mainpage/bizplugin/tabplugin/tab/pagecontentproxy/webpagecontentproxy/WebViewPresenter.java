/*
 * Drives the web container of a web tab as the tab is shown, hidden, scrolled or destroyed, using
 * BasePresenter's container, adapter and webManager. Visibility has two modes chosen by isSpecial:
 * in that mode the container is hidden during scrolling and whenever the view is not visible to
 * the user; otherwise it stays visible while the web manager is loading. Showing and hiding the
 * page also register or unregister the adapter's OfflineWebView with the shared
 * WebPagerScrollPagerMgr.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.WebPagerScrollPagerMgr;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.PreloadWebManager;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import talvarix.internal.WebTabCompat;

public class WebViewPresenter extends BasePresenter {
  private boolean isSpecial = false;

  WebViewPresenter(PreloadWebManager webManager, PreloadQueue queue, IView view) {
    super(webManager, queue, view);
    // isSpecial is fixed at construction from WebTabCompat.mustHideWebViewOnScroll. It selects the visibility handling in
    // onScrolled, onPageHidden and onVisibilityChanged.
    isSpecial = WebTabCompat.mustHideWebViewOnScroll(AppRuntime.getContext());
    LogUtil.i("WebViewPresenter",
        "BasePresenter: isSpecial is " + isSpecial);
  }

  @Override
  public void onLeave() {
  }

  @Override
  public void resumeWeb() {
    if (adapter != null) {
      adapter.onResume();
    }
  }

  @Override
  public void onHidden() {
    // onLeave does nothing here, so hiding only schedules the base class's delayed reload.
    onLeave();
    reloadDelayed();
  }

  @Override
  public void onShown() {
    updateScrollPager(true);
  }

  @Override
  public void onPageSelected() {
    if (adapter != null) {
      adapter.onTrimMemory(0);
    }
  }

  @Override
  public void onDetach() {
    if (adapter != null) {
      // The adapter is released before releaseResources, which does nothing here.
      adapter.release();
    }
    releaseResources();
  }

  @Override
  public boolean shouldPreload() {
    return true;
  }

  @Override
  public void onDestroyView(PreLoadConfig preLoadConfig, BaseWebPageContentProxy baseWebPageContentProxy) {
    super.onDestroyView(preLoadConfig, baseWebPageContentProxy);
    // 不缓存WebView时，清掉已有的内容并重置状态，下次完全重新加载
    if (preLoadConfig != null && !preLoadConfig.isNeedCacheWebView) {
      if (container != null) {
        container.removeAllViews();
      }
      // With both flags cleared and initStrategy rerun, the next show treats the page as never
      // loaded.
      initialized = false;
      attached = false;
      if (webManager != null) {
        webManager.initStrategy();
      }
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    WebPagerScrollPagerMgr.getInstance().release();
  }

  @Override
  public void onScrolled(int currentPageIndex, boolean isScrolling) {
    // 仅对特殊机型处理：根据滑动状态切换容器的可见性
    if (isSpecial) {
      // In the isSpecial mode, the container is hidden while scrolling. When scrolling stops
      // it is shown only for page index 0 while the view is visible.
      if (isScrolling) {
        if (container != null) {
          container.setVisibility(View.INVISIBLE);
        }
      } else {
        // Example: stopping on page index 1 leaves the container invisible until a later stop on
        // index 0.
        if (container != null && view.isVisibleToUser() && currentPageIndex == 0) {
          container.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onPageHidden() {
    // Outside isSpecial mode the container keeps its visibility here; only the scroll pager
    // registration is dropped.
    if ((container != null) && isSpecial) {
      container.setVisibility(View.INVISIBLE);
    }
    updateScrollPager(false);
  }

  private void updateScrollPager(boolean show) {
    if (adapter != null) {
      View view = adapter.getContentView();
      // Only an OfflineWebView is registered; any other content view is ignored.
      if (view != null && view instanceof OfflineWebView) {
        WebPagerScrollPagerMgr.getInstance().setWebView((OfflineWebView) view, show);
      }
    }
  }

  @Override
  public void onVisibilityChanged(boolean isVisible,
      BaseWebPageContentProxy baseWebPageContentProxy) {
    // Nothing is touched after destroy.
    if (destroyed) {
      return;
    }

    if (isVisible) {
      // Shown when the user can see the view, or while the page is loading even if the user
      // cannot.
      if (container != null && (view.isVisibleToUser() || webManager.isLoading())) {
        container.setVisibility(View.VISIBLE);
      }
    } else {
      if (isSpecial) {
        if ((container != null) && !view.isVisibleToUser()) {
          container.setVisibility(View.INVISIBLE);
        }
      } else {
        View webView = adapter == null ? null : adapter.getContentView();
        // A page that is still loading stays visible, and nothing is hidden before a web view
        // exists.
        if ((container != null) && (webView != null) && !webManager.isLoading()) {
          container.setVisibility(View.INVISIBLE);
        }
      }
    }

    // 页面已显示但还未加载时，重新加载
    if (isVisible && view.isVisibleToUser() && attached && !initialized) {
      // Runs after the visibility step above, so the container is already shown when showInner
      // starts loading.
      LogUtil.i("WebViewPresenter",
          "setScrollState: page has show, but not load, just load again");
      showInner(baseWebPageContentProxy);
    }
  }

  public void releaseResources() {
  }
}
