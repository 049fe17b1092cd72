/*
 * Base for main-page proxies. It stores a listener and a page description, uses RightButtonHelper
 * to map the description to an icon and search-button handling, and turns list scroll direction
 * into page start and end notifications.
 */
package com.tencent.hy.module.MainPageContentProxy;

import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.now.app.common.widget.listview.IScrollDirection;
import com.tencent.now.framework.page.IPageContentProxy;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.RightButtonHelper;

/**
 * 主页IPageContentProxy实现基类
 */

public abstract class NativePageContentProxy implements IScrollDirection, IPageContentProxy {

  protected IPageContentProxyListener listener;

  protected String pageDesc;

  /**
   * Stays -1 until a subclass reads page_id from its bundle.
   */
  protected int pageId = -1;

  public void setPageDesc(String desc) {
    this.pageDesc = desc;
  }

  @Override public int getPageType() {
    return RightButtonHelper.getIconResId(pageDesc);
  }

  @Override public void refresh() {
    RightButtonHelper.handleSearchButton(pageDesc);
  }

  @Override public void setListener(IPageContentProxyListener listener) {
    this.listener = listener;
  }

  @Override public void setVisible(boolean visible) {
  }

  @Override public void onScrollUp(AbsListView listView, int scrollState) {
    // Casting to ListView means any other AbsListView subclass throws ClassCastException here.
    int headerViews = ((ListView) listView).getHeaderViewsCount();
    // onPageStart fires only when scrollState is at least the header count: with 2 header views, a
    // value of 1 does nothing and 2 notifies.
    if (listener != null && scrollState >= headerViews) {
      listener.onPageStart();
    }
  }

  @Override public void onScrollDown(AbsListView listView, int scrollState) {
    // Unlike scrolling up, there is no threshold; any downward scroll notifies when a listener is
    // set.
    if (listener != null) {
      listener.onPageEnd();
    }
  }
}
