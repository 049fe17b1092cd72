/*
 * A fragment pager base that keeps one content view across view recreation and calls loadData at
 * most once. Without lazy loading, the load happens at the first onCreateView. With lazy loading,
 * it waits until the view is created and the page is visible, in either order. Becoming visible
 * also cancels the channel red point for the page_id argument. Subclasses supply the layout id,
 * initPage, loadData and useLazyLoad.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelRedPointMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.logic.LiveMainTabMgr;

public abstract class LazyLiteHomePager
  extends BaseLiteHomePager
{
  public View contentView;
  /**
   * viewCreated is set in onCreateView, lazyLoaded keeps loadData to one call, and firstVisible
   * marks the first visible hint.
   */
  private boolean viewCreated;
  private boolean lazyLoaded = false;
  private boolean firstVisible = true;
  
  public abstract void initPage();
  
  public abstract void loadData();
  
  public abstract boolean useLazyLoad();
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    int i = getLayoutResId();
    // initPage runs only when the view is first built. A reused view is detached from its old
    // parent so it can be returned and attached to the new container.
    if (this.contentView == null)
    {
      // A layout id of 0 means the superclass builds the view.
      if (i == 0) {
        this.contentView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
      } else {
        this.contentView = paramLayoutInflater.inflate(getLayoutResId(), paramViewGroup, false);
      }
      initPage();
    }
    else
    {
      ViewGroup localViewGroup = (ViewGroup)this.contentView.getParent();
      if (localViewGroup != null) {
        localViewGroup.removeView(this.contentView);
      }
    }
    this.viewCreated = true;
    if (useLazyLoad())
    {
      tryLazyLoad();
    }
    else if (!this.lazyLoaded)
    {
      this.lazyLoaded = true;
      loadData();
    }
    return this.contentView;
  }
  
  public abstract int getLayoutResId();
  
  private void tryLazyLoad()
  {
    // Loads only when the page is visible, the view exists, nothing has loaded yet and lazy
    // loading is on.
    if ((getUserVisibleHint()) && (this.viewCreated) && (!this.lazyLoaded) && (useLazyLoad()))
    {
      this.lazyLoaded = true;
      loadData();
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean paramBoolean)
  {
    super.setUserVisibleHint(paramBoolean);
    if (paramBoolean)
    {
      Object localObject = getArguments();
      int i;
      if (localObject != null) {
        // Without arguments or a "page_id" entry, -1 is used as the page id.
        i = ((Bundle)localObject).getInt("page_id", -1);
      } else {
        i = -1;
      }
      // On the first visible hint, the red point is kept if this page is the tab returned by
      // getNewTab. For example, a new tab with id 5 and page_id 5 keeps it. Every later visible
      // hint cancels it.
      if (this.firstVisible)
      {
        this.firstVisible = false;
        localObject = LiveMainTabMgr.getNewTab();
        if ((localObject == null) || (((PageModel)localObject).getId() != i)) {
          AppRuntime.getComponent(ChannelRedPointMgr.class).cancelRedPoint(i);
        }
      }
      else
      {
        AppRuntime.getComponent(ChannelRedPointMgr.class).cancelRedPoint(i);
      }
      // A hint that arrives before onCreateView loads nothing here, because viewCreated is still
      // false; onCreateView then performs the load.
      if ((useLazyLoad()) && (this.viewCreated))
      {
        LogUtil.i("now_lazy_load", "lazy load");
        tryLazyLoad();
      }
      else if ((!this.lazyLoaded) && (this.viewCreated))
      {
        LogUtil.i("now_lazy_load", "not use lazy load, try again");
        this.lazyLoaded = true;
        loadData();
      }
    }
  }
  
  @Override
  public void onDestroyView()
  {
    if (this.contentView != null)
    {
      // Detaching the retained view here lets the next onCreateView return it without a parent.
      ViewGroup localViewGroup = (ViewGroup)this.contentView.getParent();
      if (localViewGroup != null) {
        localViewGroup.removeView(this.contentView);
      }
    }
    super.onDestroyView();
  }
}
