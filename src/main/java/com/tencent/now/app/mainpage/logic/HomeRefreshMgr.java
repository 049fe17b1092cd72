/*
 * Singleton that posts home-page events to EventCenter. refreshTask posts HomeRefreshEvent(true)
 * only when a user is logged in, loadMoreTask posts HomeRequestNextPageEvent, and notifyLiveEnded
 * posts a HomeDataUpdateEvent with type -1.
 */
package com.tencent.now.app.mainpage.logic;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class HomeRefreshMgr
{
  /**
   * Created eagerly when the class loads. The private constructor keeps this as the only instance.
   */
  private static HomeRefreshMgr instance = new HomeRefreshMgr();
  private final int refreshInterval = 60000;
  private long lastRefreshTime = 0L;
  public boolean pendingRefresh = false;
  private Runnable refreshTask = new Runnable()
  {
    @Override
    public void run()
    {
      // While logged out, the timer fires without posting anything.
      if (AppRuntime.getLoginManager().isLoggedIn())
      {
        LogUtil.d("home_log", "1分钟定时器到了，刷新推荐列表！");
        EventCenter.post(new HomeRefreshEvent(true));
      }
    }
  };
  private final int retryInterval = 20000;
  private Runnable loadMoreTask = new Runnable()
  {
    @Override
    public void run()
    {
      LogUtil.d("home_log", "滚动到最后了，拉取下一页数据！");
      EventCenter.post(new HomeRequestNextPageEvent());
    }
  };
  
  private HomeRefreshMgr() {}
  
  public static HomeRefreshMgr getInstance()
  {
    return instance;
  }
  
  public void notifyLiveEnded()
  {
    EventCenter.post(new HomeDataUpdateEvent());
    LogUtil.d("home_log", "直播结束了，需要刷新列表");
  }
}
