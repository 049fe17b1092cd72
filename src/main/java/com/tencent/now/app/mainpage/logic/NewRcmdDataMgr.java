/*
 * Loads the home page recommendation list one page at a time and turns each protobuf response into
 * rows for a list. The list, the set of seen keys, the offset counter and the refresh listener are
 * all inherited fields. loadPage sends a channel request with cmd 0x5100 and subcmd 100, or sends
 * one CGI request after a channel failure. Both paths parse the bytes with parseResponse and then
 * pass the result to handleResult, which either shows an error or merges the rows through
 * applyResultList and notifies the listener. The requesting flag, nextIndex and reachedEnd carry
 * request and paging state between calls. enterPage, leavePage, onCreate, a home update event and
 * a location listener decide when a refresh starts and what location is sent.
 */
package com.tencent.now.app.mainpage.logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.R;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.extroom.roomframework.common.util.ListUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.CgiHelper;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.PropInfo;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.litehomepage.WnsHomePage;
import com.tencent.mediasdk.common.TimeUtil;
import com.tencent.misc.utils.ChannelUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.mainpage.data.AnchorData;
import com.tencent.now.app.mainpage.data.AnchorMulData;
import com.tencent.now.app.mainpage.data.BannerData;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryDividerData;
import com.tencent.now.app.mainpage.data.HotTopicData;
import com.tencent.now.app.mainpage.data.PublicRoomData;
import com.tencent.now.app.mainpage.data.PublicRoomItemData;
import com.tencent.now.app.mainpage.data.RcmdNothingData;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.colorlog.ColorLogReportMgr;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.NoFreshPageInForegroundHelper;
import com.tencent.pb.Protocol_0x3300_AnchorOnline;
import com.tencent.publicroom.ext.Ext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 推荐列表数据管理
 */
public class NewRcmdDataMgr extends BaseLiteDataMgr {
  /**
   * Checked in enterPage against the time since leavePage last stored lastLeaveTime.
   */
  private final int resumeThresholdMs = 20 * 1000;// 前后台切换刷新间隔
  /**
   * Delay for the one-shot refreshRunnable, posted by enterPage and onCreate.
   */
  private final int refreshIntervalMs = 60 * 1000;// 列表刷新间隔
  /**
   * Static, so all instances share it. Each parsed response writes it, the next request sends it
   * back, and parseHotTopics and getRcmdColMode read it.
   */
  private static int sRcmdColMode = 0; // 后台下发的推荐列表模式
  /**
   * Taken from the response's next index (stored as totalCount) and passed as next_index by
   * loadMore.
   */
  private int nextIndex = 0;// 下一数据索引
  private boolean reachedEnd = false; // 是否已经到最后一页
  /**
   * Set when loadPage starts a request. Every callback clears it, and so does a 5 s timer, so one
   * lost callback cannot stop all later loads.
   */
  private boolean requesting = false;     // 是否已在请求数据中
  protected boolean destroyed = false;
  protected boolean hasLoaded = false;
  /**
   * Incremented once for each list applied by applyResultList.
   */
  protected AtomicInteger dataVersion = new AtomicInteger(0); // 当前数据版本
  /**
   * Read only once, when the object is built. onlineStatusRecv applies its update only while
   * dataVersion still equals this value.
   */
  protected int dataVersionSnapshot = dataVersion.get();

  // 下面是推荐请求rcmd需要的数据
  private long lastLeaveTime = 0;// 上次离开首页时时间
  private String longitude = "";
  private String latitude = "";
  private String city = "";
  /**
   * Any channel failure sets it. The next loadPage then takes the CGI path and clears it again,
   * whatever the CGI result.
   */
  private boolean cgiFallback = false;    // 请求失败后，下一次改走cgi拉取
  /**
   * Rooms whose need_row_insert is set, gathered across pages and cleared on the first page by
   * parseResponse. applyResultList places them again at their row positions after each page.
   */
  public List<PublicRoomData> pendingPublicRooms = new ArrayList<>(); // 待插入的，公开房间列表数据
  /**
   * Listens for HomeDataUpdateEvent; clear() removes it.
   */
  private Eventor homeEventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object event) {
      onHomeDataUpdate((HomeDataUpdateEvent) event);
    }

    public void onHomeDataUpdate(HomeDataUpdateEvent event) {
      // Only update types -1 and 1 reload from the first page, with reason 2. Any other type, or a
      // null event, is ignored.
      if (event != null &&
          (event.updateType == -1 || event.updateType == 1)) {
        LogUtil.d("home_log", "recv HomeDataUpdateEvent, 开始刷新推荐列表");
        requestData(2);
      }
    }
  });
  /**
   * Stores the coordinates and city that buildUserMsgInfo sends. A failure leaves the old values,
   * so requestData asks for a location again while either coordinate is still empty.
   */
  private LocationListener locationListener = new LocationListener() {
    @Override
    public void onSuccess(LocationInfo locationInfo) {
      if (locationInfo != null) {
        latitude = locationInfo.getLatitude();
        longitude = locationInfo.getLongitude();
        city = locationInfo.getCity();
      }
    }

    @Override
    public void onFail(LocationInfo errorInfo) {

    }
  };
  // 收到主播在线状态后，更新列表中各主播的在线标记
  private OnCsRecv onlineStatusRecv = new OnCsRecv() {
    @Override
    public void onRecv(byte[] data) {
      // Skipped after clear(), when no listener is set, or when dataVersion has moved past the
      // snapshot.
      if (!destroyed && dataVersionSnapshot == dataVersion.get() && refreshListener != null) {
        int result = -1;
        Protocol_0x3300_AnchorOnline.GetOnlineAnchorRsp rsp = new Protocol_0x3300_AnchorOnline.GetOnlineAnchorRsp();
        try {
          rsp.mergeFrom(data);
          result = rsp.result.get();
          if (result == 0) {
            int size = rsp.anchorList.size();
            // A set of online uins lets each AnchorData row be marked by a single lookup instead
            // of a scan of the response.
            Set<Long> onlineUins = new HashSet<>(size);
            for (int i = 0; i < size; i++) {
              onlineUins.add(rsp.anchorList.get(i).uint64_uin.get());
            }
            for (BaseHomepageData homepageData : homepageDataList) {
              if (homepageData instanceof AnchorData) {
                ((AnchorData) homepageData).isLive = onlineUins.contains(((AnchorData) homepageData).getUid());
              }
            }
            refreshListener.notifyDataChanged();
          }
        } catch (InvalidProtocolBufferMicroException e) {
          LogUtil.logException(e);
        }
        // result stays -1 when mergeFrom threw, because the assignment after it never ran.
        LogUtil.i("home_log", "onReceived queryLivingStatus result:" + result);
      }
    }
  };
  private TLocationManager locationManager;
  private Context context;

  /**
   * The location manager comes from the AppRuntime component lookup. requestData sends it a
   * request while the location is unknown.
   */
  NewRcmdDataMgr(Context context) {
    this.context = context;
    locationManager = AppRuntime.getComponent(TLocationManager.class);
  }

  /**
   * 未授予粗略定位权限时申请一次，用户拒绝后不再申请
   */
  private void requestCoarseLocationPermission() {
    try {
      // Asks only on M or later, only from an Activity context, only while the stored flag is
      // still true, and only when the permission is missing. A refusal writes false, so the user
      // is never asked again.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && context instanceof Activity &&
          StoreMgr.getBoolean("home_logrxpermission", true) &&
          context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
              != PackageManager.PERMISSION_GRANTED) {
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.request(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}).subscribe(aBoolean -> {
          if (!aBoolean) { // 拒绝后不再请求
            StoreMgr.saveBoolean("home_logrxpermission", false);
          }
        });
      }
    } catch (Exception e) {
      // An exception from the check or the request is only printed, so a result can still be
      // handled.
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Always returns false. When the user is logged out or offline it also appends a network error
   * row without clearing the list, then notifies.
   */
  @Override
  public boolean needsDelay() {
    if (!AppRuntime.getLoginManager().isLoggedIn() || !NetworkUtil.isNetworkAvailable()) {// 当未登录或没网络时，显示错误界面
      homepageDataList.add(new RcmdNothingData(true, context.getString(R.string.network_failed_try_again)));
      refreshListener.notifyDataChanged();
    }
    return false;
  }

  // 从第一页开始拉取数据
  @Override
  public void requestData(int reason) {
    if (!destroyed) {
      // 位置为空时先请求定位
      if ("".equals(latitude) || "".equals(longitude)) {
        LogUtil.i("home_log", "getLocation by home_pager");
        locationManager.sendLocationRequest(locationListener);
      }
      // Always index 0. parseResponse then resets dedupe keys, offset and pending rooms, and
      // applyResultList replaces the list.
      loadPage(0, reason);
    }
  }

  // 拉取下一页
  @Override
  public void loadMore() {
    // Also needs at least one key in dataIds, meaning some item was parsed since the last first
    // page. Later pages always use reason 2.
    if (!reachedEnd && dataIds.size() > 0) {
      loadPage(nextIndex, 2);
    } else {
      LogUtil.i("home_log", "已经是最后一页了，终止拉取下一页请求!");
    }
  }

  @Override
  public void clear() {
    // destroyed makes handleResult and requestData return early. ThreadCenter.clear(this) drops
    // tasks posted with this as owner, such as refreshRunnable; the 5 s requesting reset was
    // posted with a null owner.
    super.clear();
    destroyed = true;
    ThreadCenter.clear(this);
    homeEventor.removeAll();
  }

  /**
   * Refreshes when at least 20 s have passed since leavePage() was last called.
   * lastLeaveTime starts at 0, so the first call always refreshes. When refreshing is disabled,
   * this one call is skipped and refreshing is turned back on.
   */
  @Override
  public void enterPage() {
    if (NoFreshPageInForegroundHelper.getInstance().isFreshEnabled()) {
      // Example: leave at 100 000 ms and return at 115 000 ms. 15 000 is below 20 000, so there is
      // no refresh unless the helper reports blocked. Returning at 121 000 ms refreshes.
      if (System.currentTimeMillis() - lastLeaveTime >= resumeThresholdMs ||
          NoFreshPageInForegroundHelper.getInstance().isBlocked()) {
        LogUtil.d("home_log", "上次离开已经超过20秒，刷新推荐列表！");
        requestData(2);
        NoFreshPageInForegroundHelper.getInstance().setBlocked(false);
      }
    } else {
      NoFreshPageInForegroundHelper.getInstance().setFreshEnabled(true);
    }
    // 启动定时刷新
    ThreadCenter.postDelayedUITask(this, refreshRunnable, refreshIntervalMs);
  }

  // 隐藏首页时
  @Override
  public void leavePage() {
    // 取消定时刷新
    ThreadCenter.removeUITask(this, refreshRunnable);
    // Stored so the next enterPage can measure how long the page was hidden.
    lastLeaveTime = System.currentTimeMillis();
  }

  /**
   * One-shot: it does not repost itself, so each enterPage() or onCreate() schedules a single refresh
   * 60 s later.
   */
  private Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.d("follow", "刷新推荐列表");
      requestData(2);
    }
  };

  @Override
  public void onCreate() {
    // Removing first means repeated onCreate calls leave only one pending refresh.
    ThreadCenter.removeUITask(this, refreshRunnable);
    ThreadCenter.postDelayedUITask(this, refreshRunnable, refreshIntervalMs);
  }

  /**
   * 拉取直播间推荐页面统一接口
   *
   * @param next_index next_index
   */
  public void loadPage(final int next_index, final int reason) {
    // Returns with a toast only when the channel reports no network and the user is logged in. A
    // logged-out user goes on with the request.
    if (!ChannelManager.getInstance().isNetworkAvailable() && AppRuntime.getLoginManager().isLoggedIn()) {
      UIUtil.showToast("网络异常", false, 0);
      return;
    }
    // Drops overlapping calls. Retries from the callbacks pass this check because each callback
    // clears requesting before calling loadPage again.
    if (requesting) {
      LogUtil.i("home_log", "重复请求无效，next_index=" + next_index);
      return;
    }
    requesting = true;
    final long t1 = System.currentTimeMillis();
    LogUtil.i("home_log", "请求next_index=" + next_index + "数据");
    // Timestamp that parseResponse saved from the last response, or 0 before any response, sent as
    // uint32_last_update.
    final int cookie = StoreMgr.getInt("litercmddatamgr.data.lastupdate", 0);
    if (!cgiFallback) {
      WnsHomePage.RecommendPageReq req = new WnsHomePage.RecommendPageReq();
      req.uint32_last_update.set(cookie);
      req.uint32_index.set(next_index);
      // The reason travels as the type 1 entry of the user info list.
      req.user_msg_info.set(buildUserMsgInfo(reason));
      String channel = DeviceUtils.getChannel();
      req.channel.set(channel);
      // union_channel is set only when the special channel is not blank.
      if (!StringUtil.isBlank(ChannelUtils.getSpecialChannel())) {
        req.union_channel.set(ChannelUtils.getSpecialChannel());
      }
      // Sends back the column mode from the previous response. It is 0 before any response has
      // been parsed.
      req.rcmd_col_mode.set(sRcmdColMode);
      req.device_id.set(DeviceUtils.getDeviceId());
      req.qimei.set(DeviceUtils.getQimei());

      // Clears requesting after 5 s even if the channel has not answered. A later loadPage can
      // then start while this request is still pending.
      ThreadCenter.postDelayedUITask(null, new Runnable() {
        @Override
        public void run() {
          requesting = false;
        }
      }, 5000);
      new CsTask().setCmd(0x5100).setSubCmd(100)
          .setTimeoutCallback(new OnCsTimeout() {
                                @Override
                                public void onTimeout() {
                                  // A timeout reports 1000003 and shows an error with code -1.
                                  // Since cgiFallback is now true, the retry below goes through
                                  // CGI.
                                  cgiFallback = true;
                                  requesting = false;
                                  LogMgr.i("home_log", "read svr timeout");
                                  RetInfo retInfo = new RetInfo();
                                  retInfo.code = -1;
                                  reportRequestFailed(1000003);
                                  new RTReportTask().setCmd(0x5100).setSubCmd(100).setAttrId(33944000)
                                      .addParam("desc", "refresh recommend list failed").send();
                                  handleResult(retInfo, null);
                                  // The size is read after handleResult, which may have added an
                                  // error row to an empty list, so the retry runs whenever that
                                  // row was added.
                                  if (homepageDataList == null || homepageDataList.size() > 0) {
                                    loadPage(next_index, reason);
                                  }
                                }
                              }
          )
          .setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(final byte[] data) {
              requesting = false;
              LogUtil.i("home_log", "read svr， receive success");
              RetInfoHolder holder = parseResponse(next_index, data);
              // A null holder comes only from a null body and maps to report code 1000002. Any
              // other case uses the server's err_code.
              int result = holder == null ? 1000002 : holder.retInfo.code;
              if (result == 0) {
                long cost = System.currentTimeMillis() - t1;
                new MonitorReportTask().setModule("HomePage_RCmd").setAction("succeed")
                        .putLong("timelong", cost).send();
              } else {
                // 失败后下一次请求改走cgi获取
                cgiFallback = true;
                // When the list already has rows, the failed page is dropped and fetched again
                // through CGI. An empty list falls through, so handleResult shows the error row.
                reportRequestFailed(result);
                // 列表不为空时重新请求
                if (homepageDataList == null || homepageDataList.size() > 0) {
                  loadPage(next_index, reason);
                  return;
                }
              }
              if (holder == null) {
                holder = new RetInfoHolder();
              }
              // pageIndex tells applyResultList whether to replace the list or append to it.
              holder.retInfo.pageIndex = next_index;
              //只有服务器下发没内容才显示无数据界面
              if (holder.dataList.size() == 0 && next_index <= 0) {
                holder.dataList.add(new RcmdNothingData(false,
                    AppRuntime.getContext().getString(com.tencent.nowod.R.string.recommend_list_no_anchor)));
              }
              // Paging state is stored before handleResult, so a loadMore triggered by the notify
              // already uses the new index.
              reachedEnd = holder.retInfo.isEnd;
              nextIndex = holder.retInfo.totalCount;
              handleResult(holder.retInfo, holder.dataList);
              // The raw bytes are cached on a background thread each time this point is reached,
              // including an error response shown on an empty list.
              ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                  StoreMgr.saveBytes("litercmddatamgr.data.localcache", data);
                }
              });
            }
          })
          .setErrorCallback(new OnCsError() {
            @Override
            public void onError(int error, String msg) {
              // A channel error reports 1000001 and shows code -2, then retries through CGI in the
              // same way as the timeout.
              cgiFallback = true;
              requesting = false;
              LogMgr.i("home_log", "read svr onError");
              reportRequestFailed(1000001);
              new RTReportTask().setCmd(0x5100).setSubCmd(100).setAttrId(33944000)
                  .addParam("desc", "refresh recommend list failed").send();
              RetInfo retInfo = new RetInfo();
              retInfo.code = -2;
              retInfo.message = "error";
              handleResult(retInfo, null);
              if (homepageDataList == null || homepageDataList.size() > 0) {
                loadPage(next_index, reason);
              }
            }
          }).sendMessage(req);
    } else {
      // Cleared before the CGI call, so the request after this one goes back to the channel path.
      cgiFallback = false;
      long time = TimeUtil.getCurrentTime();
      Date date = new Date(time);
      // The pattern gives 12 digits down to the minute, so the requested URL changes once a
      // minute.
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
      String da = format.format(date);
      CgiHelper.requestCgiPB(AppRuntime.getDomain("homepage_rcmd_pic") + da,
          null, (result, data) -> {
            // Success here means only that the transport worked. A nonzero err_code in the body
            // still reaches handleResult and shows an error, and it is never retried.
            if (result == 0) {
              requesting = false;
              LogUtil.i("home_log", "read svr， receive success");
              RetInfoHolder holder = parseResponse(next_index, data);
              if (holder == null) {
                holder = new RetInfoHolder();
              }
              holder.retInfo.pageIndex = next_index;
              //只有服务器下发没内容才显示无数据界面
              if (holder.dataList.size() == 0 && next_index <= 0) {
                holder.dataList.add(new RcmdNothingData(false,
                    AppRuntime.getContext().getString(com.tencent.nowod.R.string.recommend_list_no_anchor)));
              }
              reachedEnd = holder.retInfo.isEnd;
              nextIndex = holder.retInfo.totalCount;
              handleResult(holder.retInfo, holder.dataList);
              ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                  StoreMgr.saveBytes("litercmddatamgr.data.localcache", data);
                }
              });
            } else {
              // A CGI failure shows an error with code -2. It sends no failure report and does not
              // retry.
              requesting = false;
              RetInfo retInfo = new RetInfo();
              retInfo.code = -2;
              retInfo.message = "error";
              handleResult(retInfo, null);
            }
          });
    }
    // Sent once for each loadPage call that gets past the guards, retries included.
    new MonitorReportTask().setModule("HomePage_RCmd").setAction("request").send();
  }

  /**
   * Four entries, typed 4 city, 3 latitude, 2 longitude and 1 source. The location values are
   * empty strings until the listener has filled them.
   */
  private List<WnsHomePage.UserMsgInfo> buildUserMsgInfo(final int source) {
    WnsHomePage.UserMsgInfo city_req = new WnsHomePage.UserMsgInfo();
    city_req.type.set(4);
    city_req.desc.set(city);
    WnsHomePage.UserMsgInfo lat_req = new WnsHomePage.UserMsgInfo();
    lat_req.type.set(3);
    lat_req.desc.set(latitude);
    WnsHomePage.UserMsgInfo long_req = new WnsHomePage.UserMsgInfo();
    long_req.type.set(2);
    long_req.desc.set(longitude);
    WnsHomePage.UserMsgInfo sourceInfo = new WnsHomePage.UserMsgInfo();
    sourceInfo.type.set(1);
    sourceInfo.desc.set(String.valueOf(source));

    List<WnsHomePage.UserMsgInfo> infos = new ArrayList<>();
    infos.add(city_req);
    infos.add(lat_req);
    infos.add(long_req);
    infos.add(sourceInfo);
    LogUtil.i("home_log", "location info: city is " + city + ", lat is " + latitude + ", lng is " + longitude);
    return infos;
  }

  /**
   * Returns early after clear() or while no listener is set. It also asks for the location
   * permission after every handled result.
   */
  private void handleResult(RetInfo retInfo, List<BaseHomepageData> dataList) {
    if (destroyed || refreshListener == null) {
      LogUtil.e("home_log", "handleResultData mIsDestroy= " + destroyed + " mRefreshListener= " + refreshListener);
      return;
    }

    // A nonzero code always shows the error. A zero code with a null list applies nothing, but
    // loading is still stopped.
    if (retInfo != null && retInfo.code != 0) { // 错误才进入这里
      showRefreshError(retInfo);
    } else if (dataList != null) {
      applyResultList(retInfo, dataList);
    }
    refreshListener.stopLoading();
    requestCoarseLocationPermission();
  }

  /**
   * 合并解析出的列表，并把待插入的公开房间按位置插入
   */
  private void applyResultList(final RetInfo retInfo, List<BaseHomepageData> dataList) {
    LogUtil.i("home_log", "recv item_count=" + dataList.size());
    // 第一页清空
    if (retInfo.pageIndex <= 0) {
      homepageDataList.clear();
    }
    homepageDataList.addAll(dataList);

    // Pending rooms are placed again on every page, because they may point at rows that only exist
    // now.
    if (pendingPublicRooms != null && pendingPublicRooms.size() > 0) {
      // 非第一页时移除已有的公开房间项
      if (retInfo.pageIndex > 0) {
        // On later pages, positioned public room rows from earlier pages are taken out so they can
        // be placed again against the longer list.
        for (int i = 0; i < homepageDataList.size(); i++) {
          // Only rows of type 26 or 27 that are PublicRoomData with hasMore set are removed. i--
          // keeps the loop on the element that moved into the removed slot.
          if ((homepageDataList.get(i).type == 26 ||
              homepageDataList.get(i).type == 27) &&
              homepageDataList.get(i) instanceof PublicRoomData &&
              ((PublicRoomData) homepageDataList.get(i)).hasMore) {
            homepageDataList.remove(i);
            i--;
          }
        }
      }

      // Deduplicates by row position, scanning from the newest pending room. Example: pending [A
      // total 3, B total 3] keeps only B.
      Set<Integer> pSet = new HashSet<>();
      List<PublicRoomData> pList = new ArrayList<>();
      for (int i = pendingPublicRooms.size() - 1; i >= 0; i--) {
        PublicRoomData roomData1 = pendingPublicRooms.get(i);
        if (pSet.contains(roomData1.total)) {
          LogUtil.e("home_log", "去重： " + roomData1.total);
        } else {
          pSet.add(roomData1.total);
          pList.add(roomData1);
        }
      }

      // pList holds rooms newest first, so walking it backwards inserts them oldest first. The
      // index is clamped to the list size: total 8 with 5 rows appends at 5. Each insertion shifts
      // the rows after it.
      for (int i = pList.size() - 1; i >= 0; i--) {
        PublicRoomData roomData = pList.get(i);
        int index = roomData.total > homepageDataList.size() ? homepageDataList.size() : roomData.total;
        // A room with no items is logged and not inserted.
        if (ListUtil.isNotEmpty(roomData.items)) {
          homepageDataList.add(index, roomData);
        } else {
          LogUtil.e("home_log", "handleResultData TYPE == 6,but roomItems is null");
        }
      }
      // 重新为extra赋值
      int extra = 0;
      // Renumbers extra from 0 in list order across type 1 rows, each anchor inside type 25 rows,
      // and type 26 or 27 rows. This runs only when pending rooms exist; otherwise the parse-time
      // offset values stay.
      for (int i = 0; i < homepageDataList.size(); i++) {
        BaseHomepageData data = homepageDataList.get(i);
        if (data.type == 1) {
          data.extra = extra;
          extra++;
        } else if (data.type == 25) {
          if (data instanceof AnchorMulData) {
            AnchorMulData anchorMulData = (AnchorMulData) data;
            if (ListUtil.isNotEmpty(anchorMulData.anchors)) {
              for (AnchorData anchorData : anchorMulData.anchors) {
                anchorData.extra = extra;
                extra++;
              }
            }
          }
        } else if (data.type == 26 ||
            data.type == 27) {
          data.extra = extra;
          extra++;
        }
      }
    }
    // 每刷新一次加1
    dataVersion.incrementAndGet();
    // Position 0 reports a topic card view when the first row is a HotTopicData.
    onTabChanged(0);
    refreshListener.notifyDataChanged();
    // The first applied list stops loading here. handleResult stops it again on every call anyway.
    if (!hasLoaded) {
      hasLoaded = true;
      refreshListener.stopLoading();
    }
  }

  // 拉取推荐列表失败时，若列表为空或只有无数据项，则显示无网络界面
  // 否则给出提示
  private void showRefreshError(RetInfo retInfo) {
    LogUtil.i("home_log", "更新推荐页数据出错，原因是：" + retInfo.message);
    // An empty list, or one headed by a placeholder, is replaced by a single network error row.
    // Otherwise the rows stay, and a toast is shown only while the network is up.
    if (homepageDataList.size() == 0 || homepageDataList.get(0) instanceof RcmdNothingData) {
      homepageDataList.clear();
      homepageDataList.add(new RcmdNothingData(true,
          context.getString(R.string.network_failed_try_again)));
      refreshListener.notifyDataChanged();
    } else {
      if (NetworkUtil.isNetworkAvailable()) {
        UIUtil.showToast(context.getString(R.string.network_failed2), false, 0);
      }
    }
    // Reported for every error, whether shown as a row or a toast, or not shown at all.
    ColorLogReportMgr.getInstance().wnsLogReport("recomend_page", "refresh_error");
  }

  private RetInfoHolder parseResponse(final int index, final byte[] body) {
    // A null body returns null before any state is reset.
    if (body == null) {
      return null;
    }
    LogUtil.e("home_log", "parse data");
    // 第一页清空去重的集合
    if (index <= 0) {
      dataIds.clear();
      offset = 0;
      pendingPublicRooms.clear();
      LogUtil.e("home_log", "clear state");
    }

    RetInfoHolder holder = new RetInfoHolder();
    WnsHomePage.RetInfo retInfo;
    try {
      WnsHomePage.RecommendPageRsp resp = new WnsHomePage.RecommendPageRsp();
      resp.mergeFrom(body);
      // The new timestamp is saved before err_code is checked, so even an error response updates
      // the next request's cookie.
      StoreMgr.saveInt("litercmddatamgr.data.lastupdate", resp.uint32_new_timestamp.get());
      retInfo = resp.retInfo.get();
      holder.retInfo.code = retInfo.err_code.get();
      holder.retInfo.message = retInfo.err_info.get();
      holder.retInfo.isEnd = resp.uint32_endFlag.get() == 1;
      // totalCount holds the server's next index, which loadMore sends as the next page.
      holder.retInfo.totalCount = resp.uint32_next_index.get();
      holder.retInfo.flag = resp.rcmd_col_mode.get();
      // The static mode changes at once, so parseHotTopics in this same response already sees it.
      sRcmdColMode = holder.retInfo.flag;

      if (!StringUtil.isBlank(resp.union_channel.get())) {
        ChannelUtils.updateSpecialChannel(resp.union_channel.get());
      }

      File file = null;
      // Debug output only: outside release, with the push test switch on, an empty file is created
      // for this response.
      if (!AppUtils.config.isReleaseEnv() && DebugSwitch.isPushTestEnv) {
        file = new File("/sdcard/tencent/wns/Logs/com.tencent.now/PushTest.txt");
        if (file.exists()) {
          file.delete();
        }
        file.createNewFile();
      }

      // The row counter starts at 0 for each response.
      parseRecommendItems(index, holder, resp, 0, file);

      LogUtil.d("home_log", "第" + index + "开始拉取:" + resp.rpt_msg_rcmd.get().size() + "个数据;" + holder.dataList.size() + "行");
    } catch (InvalidProtocolBufferMicroException e) {
      // A decode failure only prints the stack trace. Any other Throwable is dropped silently, and
      // the holder is returned with whatever was filled before the failure.
      ThrowableExtension.printStackTrace(e);
    } catch (Throwable ignored) {
    }

    return holder;
  }

  /**
   * Walks items in server order. Each string_key is recorded in dataIds before its type is
   * checked, so skipped and filtered items also use up their key for later pages.
   */
  private void parseRecommendItems(int index, RetInfoHolder holder, WnsHomePage.RecommendPageRsp resp, int row, File file) throws IOException {
    // 一行的anchor数据集合
    AnchorMulData anchorMulData = null;
    boolean fillLastRow = index > 0; // 非第一页时先尝试补满已有列表的最后一行
    Iterator<WnsHomePage.RecommendItem> iterator = resp.rpt_msg_rcmd.get().iterator();
    while (iterator.hasNext()) {
      WnsHomePage.RecommendItem recommendItem = iterator.next();
      // Keys repeat across pages until the next first page clears dataIds, so an item seen on an
      // earlier page is skipped here.
      if (dataIds.contains(recommendItem.string_key.get())) {
        LogUtil.e("home_log", "去重： " + recommendItem.string_key.get());
        continue;
      }
      dataIds.add(recommendItem.string_key.get());
      WnsHomePage.RcmdAnchor data;
      // Type 0 is a single anchor row and type 5 anchors are grouped into multi-anchor rows. Types
      // 3, 4 and 6 are banner, topics and public room; type 1 and unknown types are ignored.
      switch (recommendItem.uint32_type.get()) {
        case 0:
          // row counts type 0 and 5 items, including filtered ones, and is used only by the debug
          // write threshold.
          row++;
          data = recommendItem.msg_anchor.get();
          String anchorUid = data.string_id.get();
          // Long.valueOf is unboxed before ==, so the values are compared numerically. A
          // non-numeric id makes it throw, and parseResponse's catch then ends parsing of the rest
          // of the response.
          if (Account.getCurrentUid() == Long.valueOf(anchorUid)) {
            LogUtil.v("mainpage_log", "主页过滤自己");
            break;
          }
          parseAnchor(holder, row, file, recommendItem, data);
          break;
        case 1:
          break;
        case 3:
          parseBanner(holder, recommendItem);
          break;
        case 4:
          parseHotTopics(holder, recommendItem);
          break;
        case 5:
          row++;
          data = recommendItem.msg_anchor.get();
          String anchorId = data.string_id.get();
          if (Account.getCurrentUid() == Long.valueOf(anchorId)) {
            LogUtil.v("mainpage_log", "主页过滤自己");
            break;
          }
          AnchorData anchorData = buildAnchorData(data);
          anchorData.dataId = recommendItem.string_key.get();
          // offset is shared with type 0 and inline public rooms and reset only on the first page,
          // so numbering continues across pages.
          anchorData.extra = offset++;
          // 渠道联合
          anchorData.introduction = data.union_channel_sign.get();
          LogUtil.e("Channel_Union", "NewRcmdDataMgr, parseData()  Double----anchor_union_channel_sign = " + anchorData.introduction);

          // 调试开关打开时，把房间号追加写入文件
          if (!AppUtils.config.isReleaseEnv()
              && DebugSwitch.isPushTestEnv
              && file != null) {
            // The debug write happens only from the fourth counted row on, and only for a
            // non-blank jump URL.
            if (row >= 4) {
              if (!StringUtil.isBlank(anchorData.coverUrl)) {
                int start = anchorData.coverUrl.lastIndexOf("roomid=");
                String anchorId1 = anchorData.coverUrl.substring(start + "roomid=".length());
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                out.seek(out.length());
                out.write(anchorId1.getBytes());
                out.write('\n');
                out.close();
              }
            }
          }
          // On later pages, the newest AnchorMulData already in the list gets this anchor if it is
          // not full. fillLastRow then records whether that row still has room. Example: a page
          // that ended on a one-anchor row has it completed by the first type 5 item here, and
          // later anchors start new rows. If no AnchorMulData exists, the search repeats for each
          // item.
          if (fillLastRow) {
            boolean isOk = false;
            for (int i = homepageDataList.size() - 1; i >= 0; i--) {
              BaseHomepageData baseHomepageData = homepageDataList.get(i);
              if (baseHomepageData instanceof AnchorMulData) {
                AnchorMulData item = (AnchorMulData) baseHomepageData;
                if (!item.hasMultiple()) {
                  item.addAnchor(anchorData);
                  isOk = true;
                }
                if (!item.hasMultiple()) {
                  fillLastRow = true;
                } else {
                  fillLastRow = false;
                }
                break;
              }
            }
            if (isOk) {
              // This breaks out of the switch, not the loop; the anchor went into the existing
              // row.
              break;
            }
          }
          // Anchors gather in a pending row, which is added to the page once hasMultiple reports
          // it full.
          if (anchorMulData == null) {
            anchorMulData = new AnchorMulData();
          }
          anchorMulData.addAnchor(anchorData);
          if (anchorMulData.hasMultiple()) {
            holder.dataList.add(anchorMulData);
            anchorMulData = null;
          }
          break;
        case 6:
          parsePublicRoom(holder, recommendItem);
          break;
        default:
          break;
      }
    }
    // 未凑满一行的话，先保留
    if (anchorMulData != null) {
      LogUtil.e("home_log", "add not fill item");
      holder.dataList.add(anchorMulData);
    }
  }

  /**
   * A missing ext, version 0, or a parse failure before the version is read all keep old mode
   * (type 26); otherwise the row is type 27. title stays empty unless ext is parsed.
   */
  private void parsePublicRoom(RetInfoHolder holder, WnsHomePage.RecommendItem recommendItem) {
    // 是否需要仍然走老模式
    boolean isOldMode = true;
    WnsHomePage.PublicRoom item = recommendItem.public_room.get();
    if (item != null) {
      String title = "";
      if (item.ext.get() != null) {
        Ext.ExtInfo extInfo = new Ext.ExtInfo();
        try {
          extInfo.mergeFrom(item.ext.get().toByteArray());
          isOldMode = extInfo.version.get() == 0;//为0走老模式，否则走新模式
          title = extInfo.room_name_pic.get();
        } catch (Exception e) {
          LogUtil.logException(e);
        }
      }
      PublicRoomData publicRoomData = buildPublicRoomData(item,
          recommendItem.row_insert_position.get(), isOldMode);
      publicRoomData.dataId = recommendItem.string_key.get();
      if (isOldMode) {
        publicRoomData.type = 26;
      } else {
        publicRoomData.type = 27;
      }
      // Rooms needing row insertion wait in pendingPublicRooms with row_insert_position as total.
      // Other rooms are added inline with the next offset, but only when they have items.
      publicRoomData.hasMore = recommendItem.need_row_insert.get();
      publicRoomData.total = recommendItem.row_insert_position.get();
      publicRoomData.title = title;
      if (publicRoomData.hasMore) {
        // 需要按位置插入，先暂存
        pendingPublicRooms.add(publicRoomData);
      } else {
        if (ListUtil.isNotEmpty(publicRoomData.items)) {
          publicRoomData.extra = offset++;
          holder.dataList.add(publicRoomData);
        } else {
          LogUtil.e("home_log", "parseData TYPE == 6,but roomItems is null");
        }
      }
    }
  }

  private void parseBanner(RetInfoHolder holder, WnsHomePage.RecommendItem recommendItem) {
    // Added only when msg_banner is present. Each banner item also sends a view report while it is
    // parsed.
    if (recommendItem.msg_banner.has()) {
      BannerData bannerData = new BannerData();
      bannerData.dataId = recommendItem.string_key.get();
      bannerData.type = 5;
      WnsHomePage.Banner item = recommendItem.msg_banner.get();
      for (WnsHomePage.BannerItem i : item.rpt_banner_item.get()) {
        BannerData.Item entry = new BannerData.Item();
        entry.id = i.string_image_desc.get();
        entry.imageUrl = i.string_image_title.get();
        entry.linkUrl = i.string_image_url.get();
        LogUtil.i("home_log", "bannerimg_url", entry.linkUrl);
        entry.text = i.string_jump_url.get();
        bannerData.items.add(entry);
        new ReportTask().setModule("banner").setAction("view").put("obj1", entry.text).send();

        String imgUrl = entry.linkUrl != null ? entry.linkUrl : "null";
        LogUtil.v("home_log", "img_url " + imgUrl);
        String jumpUrl = entry.text != null ? entry.text : "null";
        LogUtil.v("home_log", "jump_url " + jumpUrl);
      }
      holder.dataList.add(bannerData);
    }
  }

  private void parseHotTopics(RetInfoHolder holder, WnsHomePage.RecommendItem recommendItem) {
    WnsHomePage.RcmdTopicOrVideoList topicOrVideoList = recommendItem.msg_topicorvideo.get();
    // A topic card needs more than one topic. Unless the column mode is 2, a divider with height 3
    // and top margin 5 follows it.
    if (topicOrVideoList.topic_list.size() > 1) {
      HotTopicData hotTopicData = new HotTopicData();
      hotTopicData.dataId = recommendItem.string_key.get();
      hotTopicData.title = topicOrVideoList.more_url.get();
      hotTopicData.addTopics(topicOrVideoList.topic_list.get());

      holder.dataList.add(hotTopicData);
      if (sRcmdColMode != 2) {
        DiscoveryDividerData dividerData = new DiscoveryDividerData();
        dividerData.height = 3;
        dividerData.marginTop = 5;
        holder.dataList.add(dividerData);
      }
    }
  }

  /**
   * A single anchor row takes the next offset as its extra. The debug write follows the same rule
   * as in type 5.
   */
  private void parseAnchor(RetInfoHolder holder, int row, File file, WnsHomePage.RecommendItem recommendItem, WnsHomePage.RcmdAnchor data) throws IOException {
    AnchorData anchorData = buildAnchorData(data);
    anchorData.dataId = recommendItem.string_key.get();
    anchorData.extra = offset++;
    // 渠道联合
    anchorData.introduction = data.union_channel_sign.get();
    // 调试开关打开时，把房间号追加写入文件
    if (!AppUtils.config.isReleaseEnv()
        && DebugSwitch.isPushTestEnv
        && file != null) {
      if (row >= 4) {
        if (!StringUtil.isBlank(anchorData.coverUrl)) {
          int start = anchorData.coverUrl.lastIndexOf("roomid=");
          String anchorId1 = anchorData.coverUrl.substring(start + "roomid=".length());
          RandomAccessFile out = new RandomAccessFile(file, "rw");
          out.seek(out.length());
          out.write(anchorId1.getBytes());
          out.write('\n');
          out.close();
        }
      }
    }
    holder.dataList.add(anchorData);
  }

  @NonNull
  private AnchorData buildAnchorData(WnsHomePage.RcmdAnchor anchor) {
    // Copies each protobuf field onto the AnchorData field paired with it below. An empty location
    // value is replaced by a fixed placeholder text.
    AnchorData anchorData = new AnchorData();
    anchorData.medalFrameUrl = anchor.string_head_img_url.get();
    anchorData.name = anchor.string_room_img_url.get();
    anchorData.subtitle = anchor.string_name.get();
    anchorData.roomType = anchor.uint32_watch_count.get();
    anchorData.avatarUrl = anchor.string_location.get();
    anchorData.uid = anchor.string_id.get();
    anchorData.timestamp = anchor.imsdk_tiny_id.get();
    anchorData.location = anchor.rtmp_url.get();
    anchorData.isFollowed = anchor.allow_play.get() == 1;
    anchorData.isLive = anchor.video_preview.get() == 1;
    if (anchorData.avatarUrl.isEmpty()) {
      anchorData.avatarUrl = "猜猜看";
    }
    anchorData.sortIndex = anchor.microphone_flag.get();
    anchorData.cover = anchor.icon_url.get();
    // Side effect: registers the microphone_flag value for this uid with RoomContext.
    RoomContext.putRoomType(anchorData.getUid(), anchorData.sortIndex);
    anchorData.richTitles = anchor.rich_title.elements.get();
    anchorData.medalBgUrl = anchor.award_pendant_url.get();

    if (anchor.propInfo.has()) {
      // Only the value "speed" creates a PropInfo. Any other prop type is ignored, and repeats
      // just replace it with an equal one.
      for (String value : anchor.propInfo.prop_type.get()) {
        if (!value.equals("speed")) {
          continue;
        }
        PropInfo propInfo = new PropInfo();
        propInfo.value = value;
        anchorData.propInfo = propInfo;
      }
    }
    if (anchor.extra_info.has()) {
      ilive_user_basic_info.UserExtraInfo extraInfo = anchor.extra_info.get();
      // Medals are updated only for a present, non-empty list.
      if (extraInfo.medal_info_list.has() && extraInfo.medal_info_list.get() != null && extraInfo.medal_info_list.size() > 0) {
        anchorData.updateMedal(extraInfo.medal_info_list.get());
      }
    }
    anchorData.titleColor = anchor.user_tag.color.get();
    try {
      if (!TextUtils.isEmpty(anchor.user_tag.change_color.get())) {
        // Parsed as hex, so "FF0000" gives 16711680. An invalid string is logged and subtitleColor
        // keeps its previous value.
        anchorData.subtitleColor = Integer.parseInt(anchor.user_tag.change_color.get(), 16);// 16进制字符串转int
      }
    } catch (NumberFormatException e) {
      LogUtil.logException(e);
    }
    anchorData.signature = anchor.user_tag.pic_url.get();
    anchorData.defaultLabel = anchor.user_tag.wording.get();
    anchorData.coverUrl = anchor.string_jump_url.get();
    anchorData.level = anchor.user_tag.type.get();
    anchorData.tag = anchor.advertising_sign.get();
    return anchorData;
  }

  /**
   * Maps each room item one to one, with sortIndex set to the insert position and layoutType 0.
   */
  private PublicRoomData buildPublicRoomData(final WnsHomePage.PublicRoom publicRoom, int newSortIndex, boolean isOldMode) {
    PublicRoomData data = new PublicRoomData();
    data.items = new ArrayList<>();
    for (WnsHomePage.PublicRoomItem item : publicRoom.roomItems.get()) {
      PublicRoomItemData pr = new PublicRoomItemData();
      pr.roomId = item.room_img_url.get();
      pr.viewerType = item.watch_count.get();
      pr.cover = item.room_name.get();
      pr.nickname = item.room_desc.get();
      pr.jumpUrl = item.jump_url.get();
      pr.tag = item.room_namem_url.get();
      pr.subTitle = item.rtmp_url.get();
      pr.isLive = item.rtmp_allow_play.get() == 1;
      pr.startTime = item.room_id.get();
      pr.endTime = item.anchor_uid.get();
      pr.sortIndex = newSortIndex;
      pr.layoutType = 0;
      data.items.add(pr);
    }
    // 如果是老模式且超过5个，只保留前5个并追加一个"更多"项
    if (data.items.size() > 5 && isOldMode) {
      data.items = data.items.subList(0, 5);
      PublicRoomItemData pr = new PublicRoomItemData();
      pr.layoutType = 1;
      pr.moreJumpUrl = publicRoom.readMoreUrl.get();
      pr.extra = publicRoom.readMoreIconUrl.get();
      pr.sortIndex = newSortIndex;
      data.items.add(pr);
    }
    return data;
  }

  @Override
  public void onTabChanged(int position) {
    // The bounds check lets this run safely on an empty list after a refresh.
    if (position < homepageDataList.size() && position >= 0) {
      BaseHomepageData homepageData = homepageDataList.get(position);
      if (homepageData instanceof HotTopicData) {
        new ReportTask().setModule("topic_card").setAction("view").send();
      }
    }
  }

  /**
   * Gives other code the column mode from the most recently parsed response.
   */
  public static int getRcmdColMode() {
    return sRcmdColMode;
  }

  /**
   * 上报请求失败
   */
  private void reportRequestFailed(int result) {
    // Codes seen here are 1000001 for a channel error, 1000002 for a null parse, 1000003 for a
    // timeout, or the server's err_code.
    new MonitorReportTask().setModule("HomePage_RCmd").setAction("failed")
        .putInt("obj1", result).send();
  }
}
