/*
 * Adds a share button to a room's control area and runs the share flow from it. ShareExt keeps no
 * room state itself: process finds or creates a ShareExtImpl stored in the ExtensionData and
 * passes each command to it. Command 0 builds the button and captures the activity, RoomContext
 * and anchor uid that later clicks and the hint popup depend on. Command -1 clears the event
 * listeners and drops the activity. A click opens the share dialog, reports the click and notifies
 * the ad back button extension, and a WxShareEvent with a non-zero result is reported.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.event.WxShareEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.roomshareconfig.LiveRoomShareConfig;
import com.tencent.now.app.roomshareconfig.OfflineKSongShareConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.room.R;

import java.util.Map;

public class ShareExt implements IExtension
{
  Context context;

  @Override
  public void onCreate(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void process(ExtensionData paramExtensionData)
  {
    // The impl lives in the ExtensionData under "impl". Repeated calls with the same data object
    // reach the same ShareExtImpl, with its button, popup and listeners; a new data object starts
    // a new one.
    ShareExtImpl localShareExtImpl = (ShareExtImpl)paramExtensionData.get("impl");
    if (localShareExtImpl == null)
    {
      localShareExtImpl = new ShareExtImpl();
      paramExtensionData.putObject("impl", localShareExtImpl);
    }
    localShareExtImpl.handleCmd(this.context, paramExtensionData);
  }

  public static class ShareExtImpl
    implements View.OnClickListener, ThreadCenter.HandlerKeyable
  {
    private FragmentActivity activity;
    /**
     * Starts at 0, so the first click always passes the 300 ms check.
     */
    private long lastClickTime = 0L;
    /**
     * Holds the WxShareEventListener; cmd -1 calls removeAll on it.
     */
    private Eventor eventor = new Eventor().addOnEvent(new WxShareEventListener());
    /**
     * Posted 3000 ms after the popup shows. It only dismisses a popup that is still showing, and
     * it logs any exception from dismiss instead of throwing it.
     */
    private Runnable dismissTask = new Runnable()
    {
      @Override
      public void run()
      {
        if ((ShareExtImpl.this.popupWindow != null) && (ShareExtImpl.this.popupWindow.isShowing()))
        {
          try
          {
            ShareExtImpl.this.popupWindow.dismiss();
          }
          catch (Exception localException)
          {
            LogUtil.logException(localException);
          }
        }
      }
    };
    View shareButton;
    private RoomContext roomContext;
    private PopupWindow popupWindow;
    /**
     * Stays 0 until cmd 0 copies the anchor uid from the RoomContext. It is compared with the
     * signed-in uid to tell the anchor from a viewer.
     */
    private long ownerUid = 0L;

    /**
     * Tells the "ad_back_btn" extension that a share started, passing cmd "share" and the anchor
     * uid.
     */
    private void sendAdBackEvent()
    {
      ExtensionData localExtensionData = new ExtensionData();
      localExtensionData.putString("cmd", "share");
      localExtensionData.putLong("uid", this.ownerUid);
      ExtensionCenter.dispatch("ad_back_btn", localExtensionData);
    }

    public void handleCmd(Context paramContext, ExtensionData paramExtensionData)
    {
      // cmd -1 releases the button, 0 creates it, 10 shows the hint popup
      int i = paramExtensionData.getInt("cmd", 65535);
      if (i == -1)
      {
        if (this.eventor != null)
          this.eventor.removeAll();
        Bundle localBundle = new Bundle();
        localBundle.putString("share_url", "");
        this.activity = null;
      }
      else if (i == 0)
      {
        int j = paramExtensionData.getInt("room_type", 0);
        FrameLayout localFrameLayout = (FrameLayout)paramExtensionData.get("container");
        this.shareButton = new View(paramContext);
        // Room type 9001 gets the official artwork; the secret-live check below may replace either
        // choice.
        if (j == 9001)
          this.shareButton.setBackgroundResource(R.drawable.bg_btn_room_share_official);
        else
          this.shareButton.setBackgroundResource(R.drawable.bg_btn_room_share);
        // A 36 dp square, centred in the container.
        int k = DeviceManager.dip2px(AppRuntime.getContext(), 36.0F);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(k, k);
        localLayoutParams.gravity = Gravity.CENTER;
        this.shareButton.setLayoutParams(localLayoutParams);
        this.shareButton.setOnClickListener(this);
        localFrameLayout.addView(this.shareButton);
        // Both flags are unboxed directly, so is_anchor and is_secret_live must both be present.
        boolean bool2 = (Boolean)paramExtensionData.get("is_anchor");
        boolean bool3 = (Boolean)paramExtensionData.get("is_secret_live");
        Map localMap = (Map)paramExtensionData.get("extra");
        // The extra map must carry "activity" and "roomcontext"; onClick and showPopup read both
        // later.
        this.activity = ((FragmentActivity)localMap.get("activity"));
        this.roomContext = ((RoomContext)localMap.get("roomcontext"));
        this.ownerUid = this.roomContext.getAnchorUid();
        // In a secret live room only the anchor keeps the normal artwork; viewers see the disabled
        // artwork, though the click listener stays set.
        if ((bool3) && (!bool2))
          this.shareButton.setBackgroundResource(R.drawable.room_btn_share_unable);
        // Tells the caller the button is now in the container.
        paramExtensionData.putBoolean("view_added", true);
        Bundle localBundle2 = new Bundle();
        localBundle2.putString("share_url", this.roomContext.roomCover);
      }
      else if (i == 10)
      {
        showPopup();
      }
    }

    @Override
    public void onClick(View paramView)
    {
      // 5 is the report code for the anchor's click; a viewer's click reports 3.
      int i = 5;
      long l = System.currentTimeMillis();
      // ignore clicks that follow the previous one within 300 ms
      if (l - this.lastClickTime >= 300L)
      {
        this.lastClickTime = System.currentTimeMillis();
        // A room with a title blocks sharing for everyone except the anchor, who falls through to
        // the code below.
        if ((this.roomContext.hasRoomTitle()) && (this.ownerUid != AppRuntime.getAccountInfo().getUid()))
        {
          UIUtil.showToast(R.string.secret_cannt_share, true);
          return;
        }
        IShareConfig localIShareConfig;
        // Both branches use OfflineKSongShareConfig for room type 6001. Otherwise the anchor's
        // LiveRoomShareConfig gets 2 and a viewer's gets 3.
        if (this.ownerUid == AppRuntime.getAccountInfo().getUid())
        {
          if (6001 == this.roomContext.roomType)
            localIShareConfig = new OfflineKSongShareConfig(this.roomContext);
          else
            localIShareConfig = new LiveRoomShareConfig(this.roomContext, 2);
          reportShareClick(i);
        }
        else
        {
          if (6001 == this.roomContext.roomType)
            localIShareConfig = new OfflineKSongShareConfig(this.roomContext);
          else
            localIShareConfig = new LiveRoomShareConfig(this.roomContext, 3);
          reportShareClick(3);
        }
        // Relies on cmd 0 having set the activity. Whether the dialog can share follows the
        // config's canShare, and the activity's class name is passed to the builder.
        new ShareBuilder(localIShareConfig).setCanShare(localIShareConfig.canShare()).setShowTitle(true).setTransparent(true).setAnim(true).setActivityName(this.activity.getClass().getName()).setContent(new DefaultShareContent()).build().showShareDialog(this.activity, "share_fragment");
        // Posted after the dialog is asked to show, followed by the ad back button notice.
        EventCenter.post(new BottomHeightEvent(110, Boolean.valueOf(false)));
        sendAdBackEvent();
      }
    }

    /**
     * The anchor's click is sent as a video_record/click_anchor ReportTask with obj1 set to the
     * code. Any other user's click goes through CommonReportHelper.reportVideoRecord with a second
     * argument of 0.
     */
    void reportShareClick(int paramInt)
    {
      if (this.ownerUid == AppRuntime.getAccountInfo().getUid())
      {
        new ReportTask().setModule("video_record").setAction("click_anchor").put("obj1", paramInt).send();
        return;
      }
      CommonReportHelper.reportVideoRecord(paramInt, 0);
    }

    private void showPopup()
    {
      // A null or finishing activity, as after cmd -1, only logs.
      if ((this.activity != null) && (!this.activity.isFinishing()))
      {
        Context localContext = AppRuntime.getContext();
        // A view is inflated on each call, but only the first call builds the PopupWindow from it;
        // later calls reuse that window and its first view.
        View localView = LayoutInflater.from(localContext).inflate(R.layout.layout_popup_text, null);
        if (this.popupWindow == null)
        {
          // -2 is WRAP_CONTENT for both sizes. Focusable plus outside-touchable lets a tap outside
          // the popup close it.
          this.popupWindow = new PopupWindow(localView, -2, -2);
          this.popupWindow.setFocusable(true);
          this.popupWindow.setOutsideTouchable(true);
        }
        if (this.shareButton == null)
        {
          LogUtil.e("ShareExt", "parent view is null, don't show popup window");
          return;
        }
        // The offsets place the popup above the button and to its left. On a density of 2 with a
        // 72 px button, i = 310 - 36 = 274 and j = 148 + 72 = 220. The popup is then shifted 274
        // px left and 220 px up from the button's lower left corner.
        int i = DeviceManager.dip2px(localContext, 155.0F) - this.shareButton.getWidth() / 2;
        int j = DeviceManager.dip2px(localContext, 74.0F) + this.shareButton.getHeight();
        try
        {
          this.popupWindow.showAsDropDown(this.shareButton, -i, -j);
          // Keyed by this impl, the dismiss task closes the popup after 3 seconds.
          ThreadCenter.postDelayedUITask(this, this.dismissTask, 3000L);
          return;
        }
        catch (WindowManager.BadTokenException localBadTokenException)
        {
          // Showing against a window that is no longer valid throws BadTokenException. It is
          // logged here and no dismiss task is posted.
          LogUtil.e("ShareExt", localBadTokenException.getMessage());
          return;
        }
      }
      LogUtil.e("ShareExt", "activity invalid");
    }

    private class WxShareEventListener
      implements OnEvent
    {
      private WxShareEventListener()
      {
      }

      @Override
      public void onRecv(Object paramObject)
      {
        onWxShareEvent((WxShareEvent)paramObject);
      }

      /**
       * A zero result reports nothing. Any other code is sent in a real-time report, with the code
       * in its desc text.
       */
      public void onWxShareEvent(WxShareEvent paramWxShareEvent)
      {
        if ((paramWxShareEvent instanceof WxShareEvent))
        {
          int i = paramWxShareEvent.result;
          if (i != 0)
            new RTReportTask().setCmd(61445).setAttrId(2231181).addParam("desc", "share live weixin or pyq failed:code= " + i).send();
        }
      }
    }
  }
}
