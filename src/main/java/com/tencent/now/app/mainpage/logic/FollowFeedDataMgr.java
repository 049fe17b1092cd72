/*
 * Loads the follow tab's feed list page by page from the server, and keeps a horizontal header of
 * followed entries supplied by FollowDataMgr. A load starts from a loadPage caller, from two
 * in-process events or the cross-process "FollowReflesh" event (each reloads the first 10 after a
 * delay), or from a 60-second task that re-posts itself while the tab is visible. The loading flag
 * allows one request in flight, and the response, error and timeout callbacks each clear it before
 * passing results to onFeedsLoaded. enterPage and leavePage toggle visibility and send view and
 * quit reports. clear cancels posted tasks and drops every event subscription.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.R;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.followanchor.data.HorizontalViewData;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.app.followanchor.logic.FollowDataMgr;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.userinfomation.event.FollowFeedReflesh;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;

import java.util.List;

public class FollowFeedDataMgr
  extends BaseFeedDataMgr
  implements FollowDataMgr.OnDataReadyListener
{
  private final int refreshInterval = 60000;
  /**
   * Holds the server's last_time from an empty first page that was not the end. It is used as
   * start_time while retryPending is set.
   */
  private long lastTime = 0L;
  /**
   * True from sending a request until one of its callbacks runs. loadPage ignores calls while it
   * is set.
   */
  private boolean loading = false;
  private FollowDataMgr followDataMgr;
  /**
   * This task re-posts itself only while visible. Once leavePage clears visible, the next run
   * does nothing and the chain stops until enterPage starts it again.
   */
  private Runnable refreshTask = new Runnable()
  {
    @Override
    public void run()
    {
      LogUtil.d("FollowFeed", "mRefreshTask:" + FollowFeedDataMgr.this.visible);
      if (FollowFeedDataMgr.this.visible)
      {
        FollowFeedDataMgr.this.requestData(2);
        ThreadCenter.postDelayedUITask(FollowFeedDataMgr.this, FollowFeedDataMgr.this.refreshTask, 60000L);
      }
    }
  };
  /**
   * Set for exactly one follow-up request after an empty first page, so a second empty page is
   * delivered rather than retried again.
   */
  private boolean retryPending = false;
  private long enterTime = 0L;
  private boolean visible = false;
  /**
   * Holds both in-process subscriptions added in the constructor. clear drops them with removeAll.
   */
  private Eventor eventor;
  
  public FollowFeedDataMgr(Context context)
  {
    super(context);
    this.eventor = new Eventor().addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object event)
      {
        handleRefreshEvent((OnRefreshEvent)event);
      }

      // The event's type field is used as the delay in milliseconds before reloading the first
      // page of 10.
      public void handleRefreshEvent(OnRefreshEvent event)
      {
        ThreadCenter.postDelayedUITask(FollowFeedDataMgr.this, new Runnable()
        {
          @Override
          public void run()
          {
            FollowFeedDataMgr.this.loadPage(0, 10);
          }
        }, event.type);
      }
    });
    // The uin is read once here, so it is the user who was current when this manager was built.
    this.uin = UserManager.getInstance().getCurrentUser().getUin();
    this.followDataMgr = new FollowDataMgr();
    // Header items come back asynchronously through onDataReady, onError or onTimeOut on this
    // manager.
    this.followDataMgr.setOnDataReadyListener(this);
    // This cross-process registration stays in place until clear unregisters the same name.
    AppRuntime.getComponent(MultiProcessEvent.class).register("FollowReflesh", new com.tencent.now.framework.eventcenter.OnEvent()
    {
      @Override
      public void onEvent(String name, Bundle bundle)
      {
        ThreadCenter.postDelayedUITask(FollowFeedDataMgr.this, new Runnable()
        {
          @Override
          public void run()
          {
            FollowFeedDataMgr.this.loadPage(0, 10);
          }
        }, 0L);
      }
    });
    this.eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object event)
      {
        handleReflesh((FollowFeedReflesh)event);
      }

      public void handleReflesh(FollowFeedReflesh reflesh)
      {
        // Waits 500 ms, then reloads the first page of 10.
        ThreadCenter.postDelayedUITask(FollowFeedDataMgr.this, new Runnable()
        {
          @Override
          public void run()
          {
            FollowFeedDataMgr.this.loadPage(0, 10);
          }
        }, 500L);
      }
    });
  }
  
  @Override
  public void clear()
  {
    super.clear();
    // Every task here is posted with this manager as its key, so this cancels pending reloads and
    // the refreshTask chain.
    ThreadCenter.clear(this);
    this.eventor.removeAll();
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("FollowReflesh");
  }
  
  @Override
  public void leavePage()
  {
    LogUtil.i("FollowFeed", "leavePager");
    this.visible = false;
    // obj1 is the time spent on the tab in milliseconds since enterPage set enterTime. Both ends use
    // uptimeMillis.
    new ReportTask().setModule("sub_tab").setAction("quit").put("obj1", SystemClock.uptimeMillis() - this.enterTime).put("obj2", AppRuntime.getComponent(HomeDataManager.class).tabIndex).send();
  }
  
  @Override
  public void loadPage(final int start, int count)
  {
    // No request is sent while the account uid is 0.
    if (AppRuntime.getAccountInfo().getUid() == 0L) {
      return;
    }
    // A call that arrives while a request is in flight is only logged and dropped.
    if (this.loading)
    {
      LogUtil.i("FollowFeed", "重复请求无效，start=" + start);
      return;
    }
    LogUtil.i("FollowFeed", "updateData，start=" + start + " count:" + count);
    // Removing the task before posting it keeps a single pending refreshTask. Each accepted load
    // restarts the 60-second countdown, whether or not the tab is visible.
    ThreadCenter.removeUITask(this, this.refreshTask);
    ThreadCenter.postDelayedUITask(this, this.refreshTask, 60000L);
    new MonitorReportTask().setModule("HomePage_Subscribe").setAction("request").send();
    this.loading = true;
    ilive_feeds_read.ReadFollowFeedsReq req = new ilive_feeds_read.ReadFollowFeedsReq();
    if (start == 0)
    {
      // A first-page load also asks FollowDataMgr for fresh header entries.
      this.followDataMgr.requestData();
      req.start_time.set(0L);
    }
    else if (this.homepageDataList.size() > 0)
    {
      req.start_time.set(0L);
      LogUtil.e("NewFollow", "updateData size:" + this.homepageDataList.size());
      // Scans from the end for the last FollowFeedData in the list, whose create time becomes
      // start_time for the next page. If the list holds none, start_time stays 0.
      for (int index = this.homepageDataList.size() - 1; index >= 0; index--)
      {
        BaseHomepageData data = this.homepageDataList.get(index);
        if ((data instanceof FollowFeedData))
        {
          req.start_time.set(((FollowFeedData)data).getCreateTime());
          break;
        }
      }
    }
    // During the single retry, the saved lastTime replaces whatever start_time was chosen above.
    if (this.retryPending) {
      req.start_time.set(this.lastTime);
    }
    req.num.set(count);
    // load_num is 0 for a request from scratch, otherwise the number of items already held. For
    // example, 25 items whose last feed has createTime T send start_time T, num 10 and load_num
    // 25.
    if (req.start_time.get() == 0L) {
      req.load_num.set(0);
    } else {
      req.load_num.set(this.homepageDataList == null ? 0 : this.homepageDataList.size());
    }
    final long startTime = SystemClock.uptimeMillis();
    new CsTask().setCmd(24624).setSubCmd(4).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] data)
      {
        boolean isEnd = true;
        // Cleared before parsing, so the retry call below is not rejected as a duplicate.
        FollowFeedDataMgr.this.loading = false;
        try
        {
          ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
          rsp.mergeFrom(data);
          // Only end_flag 1 marks the end, and any other value means more pages follow.
          if (rsp.end_flag.get() != 1) {
            isEnd = false;
          }
          // An empty first page that is not the end is requested once more from the server's last_time.
          if ((rsp.infos.get().size() == 0) && (start == 0) && (!isEnd) && (!FollowFeedDataMgr.this.retryPending))
          {
            FollowFeedDataMgr.this.retryPending = true;
            FollowFeedDataMgr.this.lastTime = rsp.last_time.get();
            // The retry path returns before onFeedsLoaded and the monitor report, which are then
            // sent by the retried request's callback.
            FollowFeedDataMgr.this.loadPage(0, 10);
            return;
          }
          // Reset so that a later empty first page can again be retried once.
          FollowFeedDataMgr.this.retryPending = false;
          FollowFeedDataMgr.this.onFeedsLoaded(start, rsp.result.get(), rsp.err_msg.get(), isEnd, rsp.infos.get());
          // Any delivered response clears the follow tab's red point.
          MainPageHelper.setFollowTabRedPoint(false, null);
          LogUtil.i("FollowFeed", "onRecv size:" + rsp.infos.size());
          // Resets position and rank to 0 on every FollowFeedData held, not only on the new ones.
          for (BaseHomepageData homepageData : FollowFeedDataMgr.this.homepageDataList)
          {
            if ((homepageData instanceof FollowFeedData))
            {
              ((FollowFeedData)homepageData).position = 0;
              ((FollowFeedData)homepageData).rank = 0;
            }
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          ThrowableExtension.printStackTrace(e);
          LogUtil.i("FollowFeed", "onRecv InvalidProtocolBufferMicroException");
          // A parse failure is passed on as code -1 with the network-failure string and isEnd
          // false.
          FollowFeedDataMgr.this.onFeedsLoaded(start, -1, FollowFeedDataMgr.this.context.getString(R.string.network_failed2), false, null);
        }
        catch (NullPointerException e)
        {
          ThrowableExtension.printStackTrace(e);
          LogUtil.i("FollowFeed", "onRecv NullPointerException");
        }
        // Measures the time from send to here. The "succeed" report is also sent after either
        // caught exception.
        long costTime = SystemClock.uptimeMillis() - startTime;
        new MonitorReportTask().setModule("HomePage_Subscribe").setAction("succeed").putLong("timelong", costTime).send();
      }
    }).setErrorCallback(new OnCsError()
    {
      @Override
      public void onError(int code, String msg)
      {
        FollowFeedDataMgr.this.loading = false;
        // The server's error code and message are passed through unchanged.
        FollowFeedDataMgr.this.onFeedsLoaded(start, code, msg, false, null);
        LogUtil.i("FollowFeed", "onError:" + code + msg);
        new MonitorReportTask().setModule("HomePage_Subscribe").setAction("failed").putInt("obj1", code).send();
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      @Override
      public void onTimeout()
      {
        LogUtil.i("FollowFeed", "onTimeout");
        FollowFeedDataMgr.this.loading = false;
        // A timeout is passed on the same way as a parse failure.
        FollowFeedDataMgr.this.onFeedsLoaded(start, -1, FollowFeedDataMgr.this.context.getString(R.string.network_failed2), false, null);
        new MonitorReportTask().setModule("HomePage_Subscribe").setAction("failed").putInt("obj1", -1000003).send();
      }
    }).send(req.toByteArray());
  }
  
  @Override
  public void onCreate() {}
  
  @Override
  public void onDataReady(List<SecondEntranceFollowItem> list)
  {
    // A non-empty list is wrapped as the header, inserted, and the listener is notified. An empty
    // list sets headerData to null without calling insertHeader or sending a notification.
    if (list.size() != 0)
    {
      this.headerData = new HorizontalViewData(list);
      insertHeader();
      this.refreshListener.notifyDataChanged();
      return;
    }
    this.headerData = null;
  }
  
  @Override
  public void onError(int code, String msg)
  {
    // A header load failure is only logged, and headerData keeps its previous value.
    LogUtil.i("mHorizontalViewData:", "errCode = " + code + ",errMsg : " + msg);
  }
  
  @Override
  public void onTimeOut()
  {
    // A header timeout is only logged, and headerData is left as it was.
    LogUtil.i("mHorizontalViewData:", "拉取数据超时");
  }
  
  @Override
  public void enterPage()
  {
    LogUtil.i("FollowFeed", "enterPager");
    // Records the entry time for leavePage's duration report and starts a fresh 60-second refresh
    // chain. The view report carries the header's item count, or 0 when there is no header or no
    // items.
    this.enterTime = SystemClock.uptimeMillis();
    this.visible = true;
    ThreadCenter.removeUITask(this, this.refreshTask);
    ThreadCenter.postDelayedUITask(this, this.refreshTask, 60000L);
    int itemCount = 0;
    if ((this.headerData != null) && (this.headerData.getItems() != null)) {
      itemCount = this.headerData.getItems().size();
    }
    new ReportTask().setModule("sub_tab").setAction("view").put("obj1", itemCount).send();
  }
}
