/*
 * Runtime component holding home-page state shared across managers: the current tabIndex, read by
 * FollowFeedDataMgr.leavePage for its report, a preload string and a preloaded flag. Its lifecycle
 * hooks do nothing.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class HomeDataManager
  implements RuntimeComponent
{
  public int tabIndex;
  private String preloadData = null;
  public boolean preloaded = false;
  
  public String getPreloadData()
  {
    return this.preloadData;
  }
  
  @Override
  public void onCreate(Context context) {}
  
  @Override
  public void onDestroy() {}
  
  public void setPreloadData(String preloadData)
  {
    this.preloadData = preloadData;
  }
}
