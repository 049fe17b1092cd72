/*
 * Event carrying an update type. The no-argument constructor sets it to -1, as used by
 * HomeRefreshMgr.notifyLiveEnded.
 */
package com.tencent.now.app.mainpage.logic;

public class HomeDataUpdateEvent
{
  public int updateType;
  
  public HomeDataUpdateEvent(int updateType)
  {
    this.updateType = updateType;
  }
  
  public HomeDataUpdateEvent()
  {
    this.updateType = -1;
  }
}
