/*
 * Event whose refresh flag is set by the poster. HomeRefreshMgr posts it with true.
 */
package com.tencent.now.app.mainpage.logic;

public class HomeRefreshEvent
{
  public boolean refresh;
  
  public HomeRefreshEvent(boolean refresh)
  {
    this.refresh = refresh;
  }
}
