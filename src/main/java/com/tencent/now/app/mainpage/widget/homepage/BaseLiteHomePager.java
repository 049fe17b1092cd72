/*
 * Base fragment for homepage tabs that hosts a HomeListView and forwards its up/down scroll events
 * to an IScrollDirection only while the page is shown. onCreateView inflates the layout and sets
 * up the list. onShow and onHide switch visible and attach or detach the listener, so
 * setScrollDirection must run before onCreateView or onShow to take effect.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.now.app.common.widget.listview.IScrollDirection;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.logic.BaseLiteDataMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.HomeListView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

abstract public class BaseLiteHomePager extends Fragment implements AbsListView.OnScrollListener
{
  public HomeListView listView;
  public List<BaseHomepageData> dataList = new ArrayList<>();
  public HashMap<String, String> extraParams = new HashMap<>();
  /**
   * Static, so every pager instance and subclass shares these two timestamps.
   */
  protected static long lastRefreshTime = 0;
  protected static long lastLoadTime = 0;
  protected boolean visible = false;
  protected BaseLiteDataMgr dataMgr;
  protected IScrollDirection scrollDirection;

  public void setScrollDirection(IScrollDirection scrollDirection)
  {
    this.scrollDirection = scrollDirection;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View convertView = null;
    // If inflation throws, null is returned and listView is never set, which is why onShow and
    // onHide check for null.
    try
    {
      convertView = inflater.inflate(R.layout.fragment_lite_base_home_pager, null);
    } catch(Exception e)
    {
      e.printStackTrace();
      Log.e("BaseLiteHomePager", "inflate layout error");
      return convertView;
    }

    initListView(convertView);

    return convertView;
  }

  private void initListView(View convertView)
  {
    listView = (HomeListView) convertView.findViewById(R.id.llhomepagelist);
    listView.init();
    // The listener is attached at creation even before onShow runs.
    listView.setUpDownListener(scrollDirection);
  }

  /**
   * Brings the list back to its first row under the header; a pager under a nested header does it.
   */
  public void scrollToHeaderTop()
  {
  }

  /**
   * Overrides must call super to keep visible and the listener in step.
   */
  @CallSuper
  public void onShow()
  {
    visible = true;
    if(listView != null)
    {
      listView.setUpDownListener(scrollDirection);
    }
  }

  @CallSuper
  public void onHide()
  {
    visible = false;
    if(listView != null)
    {
      listView.setUpDownListener(null);
    }
  }
}
