/*
 * Loads the discovery tab's list from the server page by page, turns each reply into banner, topic
 * and record items, and keeps them in the inherited homepageDataList and dataIds for a
 * RefreshListener to display. requestData and loadMore both go through loadPage, and the
 * isRequesting flag lets only one request run at a time. A reply for start 0 replaces the list
 * through handleRefreshResult and caches the raw bytes; a reply for any other start is appended
 * through handleLoadMoreResult. Refreshes also come from update events, from enterPage after a
 * minute away, and from a runnable that fires 60 seconds after onCreate or enterPage. Once clear
 * has run, later replies are dropped.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.discoverypage.DiscoveryPage;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryBannerData;
import com.tencent.now.app.mainpage.data.DiscoveryDividerData;
import com.tencent.now.app.mainpage.data.DiscoveryNothingData;
import com.tencent.now.app.mainpage.data.DiscoveryRecordData;
import com.tencent.now.app.mainpage.data.DiscoveryTextData;
import com.tencent.now.app.mainpage.data.DiscoveryTopicData;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.colorlog.ColorLogReportMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.NoFreshPageInForegroundHelper;
import com.tencent.nowod.R;

import java.util.List;

public class LiteDiscoveryDataMgr extends BaseLiteDataMgr implements ThreadCenter.HandlerKeyable
{
  /**
   * Used only to look up strings for toasts, placeholders and the record header.
   */
  private Context context;
  /**
   * Overwritten by every parsed reply, whether first page or later. Once it is true, loadMore
   * sends no request and only reports that there is nothing more.
   */
  private boolean isEnd;
  private final int refreshInterval = 60000;
  /**
   * Set by clear. Both result handlers return early when it is set, so replies that arrive after
   * teardown leave the list alone.
   */
  private boolean isDestroyed = false;
  /**
   * Stamped by leavePage and compared in enterPage. The initial 0 makes the first enabled entry
   * always count as over a minute away.
   */
  private long lastPauseTime = 0L;
  /**
   * Set just before a request is sent and cleared first thing in each of the three callbacks, so a
   * second loadPage call in between is dropped.
   */
  private boolean isRequesting = false;
  /**
   * Posted 60,000 ms ahead by onCreate and enterPage and removed by leavePage. It does not post
   * itself again, so each post yields at most one refresh.
   */
  private Runnable refreshRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      LogUtil.d("discovery", "刷新发现列表");
      LiteDiscoveryDataMgr.this.requestData(2);
    }
  };
  /**
   * Subscribes to HomeDataUpdateEvent. clear removes the subscription.
   */
  private Eventor eventor = new Eventor().addOnEvent(new OnEvent()
  {
    @Override
    public void onRecv(Object event)
    {
      handleUpdate((HomeDataUpdateEvent)event);
    }

    public void handleUpdate(HomeDataUpdateEvent event)
    {
      // Update type 3 always refreshes; type -1 refreshes only while shown.
      if ((event != null) && ((event instanceof HomeDataUpdateEvent)) && 
        (((event.updateType == -1) && (LiteDiscoveryDataMgr.this.shown)) || (event.updateType == 3)))
      {
        LogUtil.d("discovery", "刷新发现列表");
        LiteDiscoveryDataMgr.this.requestData(2);
      }
    }
  });

  /**
   * The context is kept for string lookups in the result handlers.
   */
  public LiteDiscoveryDataMgr(Context context)
  {
    this.context = context;
  }

  /**
   * refreshType is not used. Every refresh asks for the first 20 items from index 0.
   */
  @Override
  public void requestData(int refreshType)
  {
    loadPage(0, 20);
  }

  /**
   * The next page starts at the number of ids already held. After a first page of 20 ids, this
   * calls loadPage(20, 20). With no ids yet and no end flag, nothing is sent and the listener is
   * not called.
   */
  @Override
  public void loadMore()
  {
    if (this.isEnd)
      handleLoadMoreResult(null, null);
    else if (this.dataIds.size() > 0)
      loadPage(this.dataIds.size(), 20);
  }

  public void loadPage(final int start, int count)
  {
    // The monitor report goes out before the duplicate check, so dropped calls are counted too.
    new MonitorReportTask().setModule("HomePage_RCmd").setAction("request").send();
    if (this.isRequesting)
    {
      LogUtil.i("discovery_data_log", "重复请求无效，start=" + start);
      return;
    }
    this.isRequesting = true;
    DiscoveryPage.DiscoveryTabReq req = new DiscoveryPage.DiscoveryTabReq();
    req.start_index.set(start);
    req.count.set(count);
    // The request goes out as command 13057, subcommand 1. Exactly one of the three callbacks
    // below handles the outcome.
    new CsTask().setCmd(13057).setSubCmd(1).setTimeoutCallback(new OnCsTimeout()
    {
      @Override
      public void onTimeout()
      {
        LiteDiscoveryDataMgr.this.isRequesting = false;
        LogUtil.i("discovery_data_log", "readsvr timeout");
        // A timeout is passed to the refresh handler with code -1 for any start value.
        RetInfo retInfo = new RetInfo();
        retInfo.code = -1;
        handleRefreshResult(retInfo, null);
      }
    }).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(final byte[] data)
      {
        LiteDiscoveryDataMgr.this.isRequesting = false;
        LogUtil.i("discovery_data_log", "readsvr recv");
        // parseResponse never returns null, so holder.dataList is safe to use below.
        BaseLiteDataMgr.RetInfoHolder holder = LiteDiscoveryDataMgr.this.parseResponse(data);
        if (start == 0)
        {
          // An empty first page becomes a single non-retry placeholder with the no-data tip, so
          // the shown list is not left blank.
          if (holder.dataList.size() == 0)
            holder.dataList.add(new DiscoveryNothingData(false, AppRuntime.getContext().getString(R.string.discovery_no_data_tips)));
          handleRefreshResult(holder.retInfo, holder.dataList);
          // The raw reply is stored on a background thread after the UI has been updated, so disk
          // I/O does not delay the display.
          ThreadCenter.postBackgroundTask(new Runnable()
          {
            @Override
            public void run()
            {
              StoreMgr.saveBytes("litediscoverydatamgr.data.localcache", data);
            }
          });
          return;
        }
        handleLoadMoreResult(holder.retInfo, holder.dataList);
      }
    }).setErrorCallback(new OnCsError()
    {
      @Override
      public void onError(int code, String errorMsg)
      {
        LiteDiscoveryDataMgr.this.isRequesting = false;
        LogUtil.i("discovery_data_log", "read svr error:" + errorMsg);
        RetInfo retInfo = new RetInfo();
        // An error is passed to the refresh handler with code -2 and the channel's message.
        retInfo.code = -2;
        retInfo.message = errorMsg;
        handleRefreshResult(retInfo, null);
      }
    }).sendMessage(req);
  }

  /**
   * On failure, content that is already shown is kept and a toast appears. A list that is empty or
   * holds only a placeholder is replaced by a retryable placeholder and marked as having no more.
   * On success the list and ids are rebuilt from the page, dividers are inserted, and a view of
   * the first item is reported.
   */
  private void handleRefreshResult(RetInfo retInfo, List<BaseHomepageData> list)
  {
    if ((this.isDestroyed) || (this.refreshListener == null))
    {
      LogUtil.e("discovery_data_log", "handleResultData mIsDestroy= " + this.isDestroyed + " mRefreshListener= " + this.refreshListener);
      return;
    }
    // Loading is stopped before the branches, so the spinner ends on both success and failure.
    this.refreshListener.stopLoading();
    // A null retInfo, or code 0, counts as success. With a null list, nothing changes except the
    // final notify.
    if ((retInfo != null) && (retInfo.code != 0))
    {
      LogUtil.i("discovery_data_log", "更新发现页数据出错，原因是：" + retInfo.message);
      // A list whose first item is a placeholder counts as empty, so the retry placeholder
      // replaces it.
      if ((this.homepageDataList.size() != 0) && (!(this.homepageDataList.get(0) instanceof DiscoveryNothingData)))
      {
        UIUtil.showToast(this.context.getString(com.tencent.av.R.string.network_failed2), false, 0);
      }
      else
      {
        this.homepageDataList.clear();
        this.homepageDataList.add(new DiscoveryNothingData(true, this.context.getString(com.tencent.av.R.string.network_failed_try_again)));
        this.refreshListener.setNoMore(true);
      }
      ColorLogReportMgr.getInstance().wnsLogReport("discovery_page", "refresh_error");
    }
    else if (list != null)
    {
      this.homepageDataList.clear();
      this.dataIds.clear();
      for (BaseHomepageData item : list)
      {
        this.dataIds.add(item.dataId);
      }
      // Passing -1 means no divider goes before the first item. A record-type first item still
      // gets its header.
      addDividers(-1, list);
      this.homepageDataList.addAll(list);
      // Reports a view for the item at index 0.
      onTabChanged(0);
      this.refreshListener.setNoMore(retInfo.isEnd);
    }
    this.refreshListener.notifyDataChanged();
  }

  /**
   * retInfo is null only when loadMore already knows the end was reached. That case just stops
   * loading and sets the no-more flag, with no notify.
   */
  private void handleLoadMoreResult(RetInfo retInfo, List<BaseHomepageData> list)
  {
    if ((this.isDestroyed) || (this.refreshListener == null))
    {
      LogUtil.e("discovery_data_log", "handleLoadMoreData mIsDestroy= " + this.isDestroyed + " mRefreshListener= " + this.refreshListener);
      return;
    }
    this.refreshListener.stopLoading();
    if (retInfo == null)
    {
      this.refreshListener.setNoMore(true);
      return;
    }
    if (retInfo.code != 0)
    {
      LogUtil.i("discovery_data_log", "加载更多出错，原因是：" + retInfo.message);
      // Only code -2 shows a toast. Other failure codes are logged and reported silently.
      if (retInfo.code == -2)
        UIUtil.showToast(this.context.getString(com.tencent.av.R.string.network_failed2), false, 0);
      ColorLogReportMgr.getInstance().wnsLogReport("discovery_page", "load_more_error");
    }
    else if (list != null)
    {
      removeDuplicates(list, "discovery_data_log");
      // The type of the last item already shown seeds the divider logic. A page that continues the
      // same type gets no leading divider.
      addDividers(this.homepageDataList.get(this.homepageDataList.size() - 1).type, list);
      this.homepageDataList.addAll(list);
      this.refreshListener.setNoMore(retInfo.isEnd);
    }
    this.refreshListener.notifyDataChanged();
  }

  // Inserts a divider where the item type changes and a header text before record items.
  public void addDividers(int lastType, List<BaseHomepageData> list)
  {
    // i steps past each inserted item, so only original items are compared. For types [0, 1, 1,
    // 12] starting from -1, the list becomes [0, divider, 1, 1, divider, header, 12]. The caller's
    // list is changed in place.
    int i = 0;
    while (i < list.size())
    {
      int itemType = list.get(i).type;
      if (itemType != lastType)
      {
        if (lastType != -1)
        {
          list.add(i, new DiscoveryDividerData());
          i++;
        }
        if (itemType == 12)
        {
          list.add(i, new DiscoveryTextData(this.context.getString(R.string.wonderful_record)));
          i++;
        }
        lastType = itemType;
      }
      i++;
    }
  }

  /**
   * position is treated as a list index, and out-of-range values are ignored. Only topic and
   * record items send a view report, each carrying its title.
   */
  @Override
  public void onTabChanged(int position)
  {
    if ((position < this.homepageDataList.size()) && (position >= 0))
    {
      BaseHomepageData item = this.homepageDataList.get(position);
      if ((item instanceof DiscoveryTopicData))
      {
        DiscoveryTopicData topicData = (DiscoveryTopicData)item;
        new ReportTask().setModule("discover").setAction("topic_view").put("obj1", topicData.title).send();
      }
      else if ((item instanceof DiscoveryRecordData))
      {
        DiscoveryRecordData recordData = (DiscoveryRecordData)item;
        new ReportTask().setModule("discover").setAction("playback_view").put("obj1", recordData.title).send();
      }
    }
  }

  /**
   * The holder comes back even for null data or a parse failure, holding whatever items were built
   * before the failure.
   */
  private BaseLiteDataMgr.RetInfoHolder parseResponse(byte[] data)
  {
    BaseLiteDataMgr.RetInfoHolder holder = new BaseLiteDataMgr.RetInfoHolder();
    if (data != null)
    {
      DiscoveryPage.DiscoveryTabResp resp = new DiscoveryPage.DiscoveryTabResp();
      try
      {
        try
        {
          resp.mergeFrom(data);
          holder.retInfo.code = resp.resp_code.get();
          holder.retInfo.isEnd = (resp.is_end.get() == 1);
          // The end flag is also saved on the manager, so loadMore sees it.
          this.isEnd = holder.retInfo.isEnd;
          for (DiscoveryPage.DiscoverTabItem tabItem : resp.tab_item.get())
          {
            switch (tabItem.type.get())
            {
            case 0:
              // An item whose type has no matching payload is skipped, as is any unknown type.
              if (tabItem.show_item.has())
              {
                DiscoveryPage.ShowItem showItem = tabItem.show_item.get();
                DiscoveryBannerData bannerData = new DiscoveryBannerData();
                bannerData.dataId = tabItem.id.get().toStringUtf8();
                bannerData.loadBanners(showItem.show_elem.get());
                holder.dataList.add(bannerData);
              }
              break;
            case 1:
              if (tabItem.topic_item.has())
              {
                DiscoveryPage.TopicItem topicItem = tabItem.topic_item.get();
                // A topic needs at least three elements. A topic with two or fewer is dropped
                // entirely.
                if (topicItem.topic_elem.get().size() > 2)
                {
                  DiscoveryTopicData topicData = new DiscoveryTopicData();
                  topicData.dataId = tabItem.id.get().toStringUtf8();
                  topicData.title = topicItem.topic_title.get().toStringUtf8();
                  topicData.subtitle = topicItem.topic_desc.get().toStringUtf8();
                  topicData.isEnd = topicItem.need_show_all_topic.get() == 1;
                  topicData.isMore = topicItem.need_more_topic.get() == 1;
                  topicData.jumpUrl = topicItem.jump_url.get().toStringUtf8();
                  topicData.iconUrl = topicItem.more_url.get().toStringUtf8();
                  topicData.moreText = topicItem.native_jump_url.get().toStringUtf8();
                  topicData.more_url_content = topicItem.more_url_content.get().toStringUtf8();
                  topicData.loadTopics(topicItem.topic_elem.get());
                  holder.dataList.add(topicData);
                }
              }
              break;
            case 2:
              if (tabItem.recored_item.has())
              {
                DiscoveryPage.RecordItem recordItem = tabItem.recored_item.get();
                DiscoveryRecordData recordData = new DiscoveryRecordData();
                recordData.dataId = tabItem.id.get().toStringUtf8();
                recordData.recordId = recordItem.uid.get();
                recordData.title = recordItem.title.get().toStringUtf8();
                recordData.coverUrl = recordItem.anchor_nickname.get().toStringUtf8();
                recordData.recordType = recordItem.audience_count.get();
                recordData.date = recordItem.head_img_url.get().toStringUtf8();
                recordData.nickname = recordItem.video_img_url.get().toStringUtf8();
                recordData.avatarUrl = recordItem.jump_url.get().toStringUtf8();
                recordData.vipInfo = AvatarUtils.getVipInfo(recordItem.extra_info.get());
                holder.dataList.add(recordData);
              }
              break;
            default:
              break;
            }
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
      catch (Throwable e)
      {
        // any other parse failure keeps what was parsed so far
      }
    }
    return holder;
  }

  /**
   * After this, result handlers ignore replies, the event subscription is gone, and UI tasks
   * posted with this manager as key, such as refreshRunnable, are cancelled.
   */
  @Override
  public void clear()
  {
    super.clear();
    this.isDestroyed = true;
    this.eventor.removeAll();
    ThreadCenter.clear(this);
  }

  @Override
  public void enterPage()
  {
    super.enterPage();
    // Refreshes at once if at least a minute has passed since leavePage() last stamped lastPauseTime,
    // or if refresh was blocked. lastPauseTime starts at 0, so the first enabled call always
    // refreshes. When fresh is disabled, this call only re-enables it.
    if (NoFreshPageInForegroundHelper.getInstance().isFreshEnabled())
    {
      long now = System.currentTimeMillis();
      if ((now - this.lastPauseTime >= 60000L) || (NoFreshPageInForegroundHelper.getInstance().isBlocked()))
      {
        LogUtil.d("discovery_data_log", "上次离开已经超过1分钟，刷新发现页！");
        requestData(2);
        NoFreshPageInForegroundHelper.getInstance().setBlocked(false);
      }
    }
    else
    {
      NoFreshPageInForegroundHelper.getInstance().setFreshEnabled(true);
    }
    // The delayed refresh is scheduled again on every entry and removed on leave, so it fires only
    // if the page stays entered for a full minute.
    ThreadCenter.postDelayedUITask(this, this.refreshRunnable, 60000L);
    new ReportTask().setModule("discover").setAction("view").send();
  }

  @Override
  public void leavePage()
  {
    super.leavePage();
    // Cancels the pending periodic refresh and records the time that enterPage() compares against.
    ThreadCenter.removeUITask(this, this.refreshRunnable);
    this.lastPauseTime = System.currentTimeMillis();
  }

  /**
   * Removing the pending runnable first leaves a single refresh queued even if onCreate runs more
   * than once.
   */
  @Override
  public void onCreate()
  {
    ThreadCenter.removeUITask(this, this.refreshRunnable);
    ThreadCenter.postDelayedUITask(this, this.refreshRunnable, 60000L);
  }
}
