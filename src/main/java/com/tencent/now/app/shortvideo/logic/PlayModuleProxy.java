/*
 * Bridges the short-video player to the host app: subscribe requests and share, record, web and
 * URI requests go out through host services, and subscribe-state events come back to registered
 * listeners. The constructor registers two NotificationCenter subscribers, each of which passes an
 * anchor id and a boolean to every OnSubscribeListener in mOnSubscribeListeners. Subscribe,
 * unsubscribe and query calls look up the "anchor_service" each time and do nothing if it isn't
 * registered. Sharing keeps the caller's params map in mShortVideoParams until the share dialog is
 * dismissed. onDestroy must be called to remove both subscribers from the NotificationCenter.
 */
package com.tencent.now.app.shortvideo.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.config.ShortVideoShareConfig;
import com.tencent.now.share.ui.IconClickReportListener;
import com.tencent.now.share.ui.ShareDialogDismissListener;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.shortvideoplayer.logic.IHostModuleProxy;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小视频播放模块代理类
 *
 */
public class PlayModuleProxy implements IHostModuleProxy
{
  /**
   * 订阅事件改变回调列表
   */
  private List<OnSubscribeListener> mOnSubscribeListeners = new ArrayList<>();

  /**
   * 小视频参数
   */
  private Map mShortVideoParams = null;

  /**
   * Java runs field initializers before the constructor body, so both Subscriber fields declared
   * below are already non-null when they are passed to subscribe here.
   */
  public PlayModuleProxy()
  {
    // 接收查询是否订阅回复
    NotificationCenter.getInstance().subscribe(QueryAnchorSubscriberEvent.class, mQueryAnchorSubscriberEvent);
    // 接受订阅主播回复
    NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, mAnchorSubscribeEvent);
  }

  /**
   * 查询是否订阅主播返回
   */
  Subscriber<QueryAnchorSubscriberEvent> mQueryAnchorSubscriberEvent = new Subscriber<QueryAnchorSubscriberEvent>()
  {
    // Passes the query reply's anchor id and its isFans flag to every registered listener, in the
    // order they were added.
    @Override
    public void onEvent(QueryAnchorSubscriberEvent t)
    {
      for (OnSubscribeListener listener : mOnSubscribeListeners)
      {
        listener.onSubscribeChanged(t.anchorUin, t.isFans);
      }
    }
  };

  /**
   * 订阅主播状态改变填充
   */
  Subscriber<AnchorSubscribeEvent> mAnchorSubscribeEvent = new Subscriber<AnchorSubscribeEvent>()
  {
    // Handles a change in subscribe state: same fan-out as the query subscriber, but it passes the
    // event's subscribed flag.
    @Override
    public void onEvent(AnchorSubscribeEvent t)
    {
      for (OnSubscribeListener listener : mOnSubscribeListeners)
      {
        listener.onSubscribeChanged(t.anchorUin, t.subscribed);
      }
    }
  };

  @Override
  public void showToast(String msg)
  {
    // A duration of 0 is passed when the caller gives none.
    UIUtil.showToast(msg, false, 0);
  }

  @Override
  public void showToast(String msg, int duration)
  {
    UIUtil.showToast(msg, false, duration);
  }

  @Override
  public void addOnSubscribeListener(OnSubscribeListener onSubscribeListener)
  {
    // The list is a plain ArrayList with no duplicate check, so a listener added twice gets each
    // event twice.
    mOnSubscribeListeners.add(onSubscribeListener);
  }

  @Override
  public void delOnSubscribeListener(OnSubscribeListener onSubscribeListener)
  {
    // ArrayList.remove drops only the first matching entry, so a listener added twice has to be
    // removed twice.
    mOnSubscribeListeners.remove(onSubscribeListener);
  }

  @Override
  public void subscribe(long anchorUin)
  {
    // Uses the fixed source value 5; the overload below takes an explicit source.
    subscribe(anchorUin, 5);
  }

  @Override
  public void subscribe(long anchorUin, int source)
  {
    AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
    if (anchorService != null)
    {
      // The third argument is null, so no callback is attached here; callers learn the new state
      // only through the AnchorSubscribeEvent subscriber.
      anchorService.subscribeAnchor(anchorUin, source, null);
    }
  }

  @Override
  public void unSubscribe(long anchorUin)
  {
    // Same fixed source value 5 as subscribe(long).
    unSubscribe(anchorUin, 5);
  }

  public void unSubscribe(long anchorUin, int source)
  {
    AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
    if (anchorService != null)
    {
      anchorService.unsubscribeAnchor(anchorUin, source, null);
    }
  }

  @Override
  public void querySubscribe(long anchorUin)
  {
    AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
    if (anchorService != null)
    {
      // Returns nothing itself; 0L is passed as the second argument, and if the service isn't
      // registered the request is silently skipped.
      anchorService.fetchFansNumber(anchorUin, 0L);
    }
  }

  public void shareShortVideo(String title, String videoUrl, String coverUrl, String desc) {}

  @Override
  public void shareShortVideo(Map params)
  {
    // Stores a reference to the caller's map rather than a copy, so the clear() on dismiss empties
    // the caller's map too; a second call before dismiss replaces the stored map.
    mShortVideoParams = params;
    ShareDialogDismissListener dismissListener = new ShareDialogDismissListener()
    {
      @Override
      public void onDismiss(boolean isShareSuccess)
      {
        // The null check means only the first dismiss after a share resets the view model's
        // isShareDialogShowing flag and releases the map; later dismisses do nothing.
        if (mShortVideoParams != null)
        {
          ((PlayOperationViewModel) mShortVideoParams.get("play_operatro_view_model"))
              .isShareDialogShowing = false;
          mShortVideoParams.clear();
          mShortVideoParams = null;
        }
      }
    };
    IconClickReportListener iconClickReportListener = new IconClickReportListener()
    {
      @Override
      public void shareIconClickReport(int which)
      {
        // Each icon tap sends one report under module "video_record", action "upload_share", with
        // the tapped icon's index as obj1.
        new ReportTask().setModule("video_record").setAction("upload_share")
            .put("obj1", which)
            .send();
      }
    };

    // The topmost live activity both hosts the dialog and supplies the activity class name passed
    // to the builder.
    Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
    ShortVideoShareConfig config = new ShortVideoShareConfig(params, false);
    new ShareBuilder(config)
        .setCanShare(true)
        .setShowTitle(true)
        .setTransparent(true)
        .setAnim(true)
        .setActivityName(activity.getClass().getName())
        .setContent(new DefaultShareContent())
        .setShowSource(true)
        .setIconClickReportListener(iconClickReportListener)
        .setDismissListener(dismissListener)
        .build()
        .showShareDialog(activity, "short_video_share");
  }

  /**
   * 录制小视频
   */
  @Override
  public void openRecordPage(String videoPath, String videothumb)
  {
    String urlString = "";
    // UTF-8 is always supported, so the catch below should not run in practice; if it did, the
    // page would not open and the exception would only be logged.
    try
    {
      // 地址跳转
      urlString = "tnow://openpage/record?url="
          + URLEncoder.encode(videoPath, "utf-8");
      // 封面
      Bundle bundle = new Bundle();
      // The cover path travels in the Bundle beside the URI, while the video path is URL-encoded
      // into the URI's url query parameter.
      bundle.putString("cover_url", videothumb);

      AppRuntime.getNowHandler().dispatch(Uri.parse(urlString), bundle);
    }
    catch (UnsupportedEncodingException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * 打开指定的Uri
   */
  @Override
  public void openUri(String uriString)
  {
    // No extras Bundle is passed; any data must be carried in the URI string itself.
    AppRuntime.getNowHandler().dispatch(Uri.parse(uriString), null);
  }

  /**
   * 打开加入粉丝团页面
   */
  @Override
  public void openJoinFansGroup(long anchorId, int requestCode)
  {
    // The top live activity is looked up twice, once to start the web view and once to build the
    // intent; the result comes back to that activity under requestCode.
    StartWebViewHelper.startWebViewForResult(AppRuntime.getActivityMgr().getTopAliveActivity(),
        FansGroupController.makeIntentFrom(AppRuntime.getActivityMgr().getTopAliveActivity(), false, anchorId,
            2, "others"),
        requestCode);
  }

  public void openJoinNobelMan(int requestCode)
  {
    // Opens the in-app WebActivity on a fixed page address, with a loading indicator and no title
    // divider, and returns its result to the top activity under requestCode.
    Intent intent = new Intent(AppRuntime.getActivityMgr().getTopAliveActivity(), WebActivity.class);
    intent.putExtra("show_loading", true);
    intent.putExtra("hide_title_divider", true);
    intent.putExtra("url",
        "https://app.example/mobile/nobility/badge.html?_wv=16778245&from=12&_bid=2657");
    StartWebViewHelper.startWebViewForResult(AppRuntime.getActivityMgr().getTopAliveActivity(), intent, requestCode);
  }

  /**
   * 模块销毁
   */
  @Override
  public void onDestroy()
  {
    // Unregisters the same two subscriber instances registered in the constructor; registered
    // listeners stay in the list and are not cleared here.
    NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, mQueryAnchorSubscriberEvent);
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, mAnchorSubscribeEvent);
  }
}
