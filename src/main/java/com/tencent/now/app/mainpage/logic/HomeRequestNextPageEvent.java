/*
 * Event with no fields, posted by HomeRefreshMgr's loadMoreTask to ask for the next page of home
 * data.
 */
package com.tencent.now.app.mainpage.logic;

public class HomeRequestNextPageEvent
{
  public HomeRequestNextPageEvent() {}
}
