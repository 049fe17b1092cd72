/*
 * Handles operator actions for one room. init stores the activity and room context once an anchor
 * uid is known, and registers a handler that reacts to OperatorEvent types for sharing,
 * clean-screen mode and the profile page. A second listener reports failed share results. Owner
 * checks compare the anchor uid with the logged-in account to pick the share config and the report
 * path. release drops the references and both handlers and resets ownerId to zero, so init can run
 * again.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.hy.common.event.WxShareEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.roomshareconfig.LiveRoomShareConfig;
import com.tencent.now.app.videoroom.logic.CleanScreenEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.SingleTransparentTitleWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.room.R;

public class RoomOperatorCtrl
{
  private FragmentActivity activity;
  Eventor eventor = new Eventor();
  /**
   * Time of the last accepted share tap; taps within 300ms of it are dropped.
   */
  private long lastShareTime = 0L;
  /**
   * Zero means not initialised, and init only does its work while it is zero.
   */
  private long ownerId = 0L;
  private RoomContext roomContext;
  /**
   * Registered once in the field initializer. release empties it and init does not add it back, so
   * share-result reports stop after release.
   */
  private Eventor wxShareEventor = new Eventor().addOnEvent(new OnEvent()
  {
    @Override
    public void onRecv(Object paramAnonymousObject)
    {
      handleShareEvent((WxShareEvent)paramAnonymousObject);
    }
    
    public void handleShareEvent(WxShareEvent event)
    {
      if (event instanceof WxShareEvent)
      {
        int code = event.result;
        // Only non-zero result codes are reported, with the code in the description.
        if (code != 0) {
          new RTReportTask().setCmd(61445).setAttrId(2231181).addParam("desc", "share live weixin or pyq failed:code= " + code).send();
        }
      }
    }
  });
  
  /**
   * When the current account owns the room, a video_record click_anchor event carries the value as
   * obj1. Other viewers report through CommonReportHelper with a second argument of 0.
   */
  void reportAnchorClick(int paramInt)
  {
    if (this.ownerId == AppRuntime.getAccountInfo().getUid()) {
      new ReportTask().setModule("video_record").setAction("click_anchor").put("obj1", paramInt).send();
    } else {
      CommonReportHelper.reportVideoRecord(paramInt, 0);
    }
  }
  
  public void init(View paramView, FragmentActivity paramFragmentActivity, RoomContext paramRoomContext)
  {
    // Needs a non-zero anchor uid. A call made while the room context has none, or after an
    // earlier init without release, registers nothing.
    if ((0L == this.ownerId) && (0L != paramRoomContext.getAnchorUid()))
    {
      this.activity = paramFragmentActivity;
      this.roomContext = paramRoomContext;
      this.ownerId = paramRoomContext.getAnchorUid();
      this.eventor.addOnEvent(new OnEvent()
      {
        @Override
        public void onRecv(Object paramAnonymousObject)
        {
          handleOperatorEvent((OperatorEvent)paramAnonymousObject);
        }
        
        public void handleOperatorEvent(OperatorEvent event)
        {
          // After release roomContext is null, so any late event is ignored.
          if (RoomOperatorCtrl.this.roomContext != null)
          {
            switch (event.type)
            {
              case 3:
                // A share event within 300ms of the last accepted one is dropped. The timestamp is
                // updated before the private-room check, so a refused tap also counts.
                if (System.currentTimeMillis() - RoomOperatorCtrl.this.lastShareTime >= 300L)
                {
                  RoomOperatorCtrl.this.lastShareTime = System.currentTimeMillis();
                  // A private room can only be shared by its owner; anyone else gets a toast.
                  if (RoomOperatorCtrl.this.roomContext.isPrivateRoom() && RoomOperatorCtrl.this.ownerId != AppRuntime.getAccountInfo().getUid())
                  {
                    UIUtil.showToast(R.string.secret_cannt_share, true);
                    break;
                  }
                  IShareConfig config;
                  // The owner gets share config 2 and report value 5; viewers get config 3 and
                  // value 3.
                  if (RoomOperatorCtrl.this.ownerId == AppRuntime.getAccountInfo().getUid())
                  {
                    config = new LiveRoomShareConfig(RoomOperatorCtrl.this.roomContext, 2);
                    RoomOperatorCtrl.this.reportAnchorClick(5);
                  }
                  else
                  {
                    config = new LiveRoomShareConfig(RoomOperatorCtrl.this.roomContext, 3);
                    RoomOperatorCtrl.this.reportAnchorClick(3);
                  }
                  new ShareBuilder(config).setCanShare(config.canShare()).setShowTitle(true).setTransparent(true).setAnim(true)
                      .setActivityName(RoomOperatorCtrl.this.activity.getClass().getName())
                      .setContent(new DefaultShareContent()).build()
                      .showShareDialog(RoomOperatorCtrl.this.activity, "share_fragment");
                }
                break;
              case 7:
                // Asks the room to enter clean-screen mode, then reports the tap under the room
                // channel module.
                EventCenter.post(new CleanScreenEvent(true));
                new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("clean_click").send();
                break;
              case 13:
                // Hardware acceleration for the web page is off on API 19 and below and on for
                // newer versions; the URL is the same either way.
                if (Build.VERSION.SDK_INT <= 19) {
                  StartWebViewHelper.startWebView(RoomOperatorCtrl.this.activity,
                      new Intent(RoomOperatorCtrl.this.activity, SingleTransparentTitleWebActivity.class)
                      .putExtra("url", "https://profile.example/h5/profile/profile.html?_bid=2755&_wv=16777218")
                      .putExtra("is_hardware_acceleration", false));
                } else {
                  StartWebViewHelper.startWebView(RoomOperatorCtrl.this.activity,
                      new Intent(RoomOperatorCtrl.this.activity, SingleTransparentTitleWebActivity.class)
                      .putExtra("url", "https://profile.example/h5/profile/profile.html?_bid=2755&_wv=16777218")
                      .putExtra("is_hardware_acceleration", true));
                }
                new ReportTask().setModule("QQ_now_room").setAction("homepage_click").send();
                break;
              default:
                break;
            }
          }
        }
      });
    }
  }
  
  /**
   * Clears both event handlers and the references. ownerId goes back to 0, so a later init is
   * accepted again.
   */
  public void release()
  {
    if (this.wxShareEventor != null) {
      this.wxShareEventor.removeAll();
    }
    this.activity = null;
    this.roomContext = null;
    this.ownerId = 0L;
    this.eventor.removeAll();
  }
}
