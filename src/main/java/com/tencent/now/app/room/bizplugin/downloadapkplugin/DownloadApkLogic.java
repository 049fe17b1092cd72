/*
 * Shows a bottom download bar in the room only when the app runs in plugin mode, and hides it
 * otherwise. In plugin mode, init does several things: it makes the bar visible, puts a progress
 * button in front of the tip text and raises several overlay views by 50dp. It also sends an
 * exposure report, then gives the room and anchor IDs to the shared ApkDownloadMgr singleton
 * before attaching it and loading its state. Two listeners then keep the bar in step: one hides it
 * while the input bar is up, and one changes the tip text when the download status changes.
 * setDownloadBlockVisible lets the owning plugin toggle the bar from outside.
 */
package com.tencent.now.app.room.bizplugin.downloadapkplugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.litelive.module.ApkDownload.ApkDownloadMgr;
import com.tencent.litelive.module.ApkDownload.ProgressBarButton;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class DownloadApkLogic extends BaseRoomLogic
{
  /**
   * Assigned in init and used without a null check by setDownloadBlockVisible and the input-bar
   * listener, so init must run before either of them.
   */
  private LinearLayout bottomApkDownloadView;
  /**
   * init registers the input-bar listener on this Eventor, and its onRecv casts every received
   * object to InputBarDisplayEvent.
   */
  public Eventor eventor = new Eventor();

  @Override
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    this.bottomApkDownloadView = (LinearLayout)findViewById(R.id.bottom_apk_download);
    final TextView localTextView = (TextView)this.bottomApkDownloadView.findViewById(R.id.download_tips);
    final View bottomBlockView = findViewById(R.id.bottom_block);
    View heartAnimationView = findViewById(R.id.heart_animation_view);
    View privilegeBlockView = findViewById(R.id.privilege_block);
    View privilegeTipView = findViewById(R.id.privilege_tip);
    // Outside plugin mode only the bar is hidden, so none of the listeners, margin shifts, the
    // report or the manager setup happen.
    if (AppConfig.isPluginMode())
    {
      this.bottomApkDownloadView.setVisibility(View.VISIBLE);
      // The input-bar listener later moves this same view by -50 and +50, so its net offset is
      // 50dp while the bar shows and 0 while the bar is hidden for input.
      adjustBottomMargin(bottomBlockView, 50);
      localTextView.setText(getTipTextResId());
      // The button is built on the top visible activity from AppRuntime, not on paramContext.
      final ProgressBarButton localProgressBarButton = new ProgressBarButton(AppRuntime.getActivityMgr().getTopVisibleActivity(), true);
      localProgressBarButton.setBackgroundResource(R.drawable.bg_btn_bottom_download_now);
      localProgressBarButton.setOnClickStartAppListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          // The click is handled by ApkDownloadMgr, tagged with the bottom-button source value.
          ApkDownloadMgr.getInstance().onDownloadClick(DownloadApkLogic.this.getActivity(), ApkDownloadMgr.enum_from.enum_from_buttom_btn_new);
        }
      });
      // The button is 36dp square and centered. It goes in at index 0, so it sits before the tip
      // text.
      int i = DeviceManager.dip2px(paramContext, 36.0F);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(i, i);
      localLayoutParams.gravity = Gravity.CENTER;
      this.bottomApkDownloadView.addView(localProgressBarButton, 0, localLayoutParams);
      // A tap anywhere on the bar is forwarded to the button through performClick.
      this.bottomApkDownloadView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          localProgressBarButton.performClick();
        }
      });
      // Sent once per init in plugin mode, with the anchor UID, the main room ID and the plugin
      // token as the source.
      new ReportTask().setModule("QQ_now_room").setAction("exp_download_icon").put("obj1", 1).put("obj3", 17).put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("source", NowPluginProxy.getPluginToken()).send();
      // The second room ID is always passed as 0 here.
      ApkDownloadMgr.getInstance().setRoomIds(paramRoomContext.getMainRoomId(), 0L);
      ApkDownloadMgr.getInstance().setAnchorUid(paramRoomContext.getAnchorUid());
      adjustBottomMargin(heartAnimationView, 50);
      adjustBottomMargin(privilegeBlockView, 50);
      adjustBottomMargin(privilegeTipView, 50);
      ApkDownloadMgr.getInstance().attach(getActivity(), paramRoomContext.getAnchorUid());
      // The manager is a shared singleton, so its saved state is loaded only if no earlier caller
      // has loaded it.
      if (!ApkDownloadMgr.isStateLoaded())
        ApkDownloadMgr.getInstance().loadState();
      this.eventor.addOnEvent(new OnEvent()
      {
        // Set only when this listener hid the bar. For example, if setDownloadBlockVisible(false)
        // hid the bar before the input bar opened, the flag stays false and closing the input bar
        // leaves the bar hidden.
        private boolean hiddenForInput;

        @Override
        public void onRecv(Object paramObject)
        {
          onInputBarDisplay((InputBarDisplayEvent)paramObject);
        }

        // Hide the download bar while the input bar is shown, and bring it back afterwards
        public void onInputBarDisplay(InputBarDisplayEvent paramInputBarDisplayEvent)
        {
          // The visibility check and the flag turn a repeated show or hide event into a no-op, so
          // the margin moves at most once each way, and only a bar hidden here is brought back.
          if (paramInputBarDisplayEvent.isShow)
          {
            if (DownloadApkLogic.this.bottomApkDownloadView.getVisibility() == View.VISIBLE)
            {
              DownloadApkLogic.this.bottomApkDownloadView.setVisibility(View.GONE);
              DownloadApkLogic.this.adjustBottomMargin(bottomBlockView, -50);
              hiddenForInput = true;
            }
          }
          else if (hiddenForInput)
          {
            hiddenForInput = false;
            DownloadApkLogic.this.bottomApkDownloadView.setVisibility(View.VISIBLE);
            DownloadApkLogic.this.adjustBottomMargin(bottomBlockView, 50);
          }
        }
      });
      ApkDownloadMgr.getInstance().addListener(new ApkDownloadMgr.DownloaderListener()
      {
        @Override
        public void onStatusChange(ApkDownloadMgr.Status paramStatus)
        {
          // Downloading is checked before paused, so a state that reports both shows the
          // downloading text. Any other status brings back the token-based tip from
          // getTipTextResId.
          if (ApkDownloadMgr.getInstance().isDownloading())
            localTextView.setText("下载中");
          else if (ApkDownloadMgr.getInstance().isPaused())
            localTextView.setText("继续下载");
          else
            localTextView.setText(DownloadApkLogic.this.getTipTextResId());
        }

        // Progress values are ignored; only the status text is updated.
        @Override
        public void onProgress(long paramLong1, long paramLong2)
        {
        }
      });
    }
    else
    {
      this.bottomApkDownloadView.setVisibility(View.GONE);
    }
  }

  /**
   * Moves a view's bottom margin by paramInt dp, up for positive and down for negative; 0 takes
   * the subtracting branch and changes nothing. Both directions convert the absolute value the
   * same way, so +50 followed by -50 returns the margin to where it started. A null view or null
   * activity makes it a no-op. The cast requires FrameLayout params.
   */
  private void adjustBottomMargin(View paramView, int paramInt)
  {
    if ((paramView != null) && (getActivity() != null))
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)paramView.getLayoutParams();
      if (paramInt > 0)
        localLayoutParams.bottomMargin += DeviceManager.dip2px(getActivity(), Math.abs(paramInt));
      else
        localLayoutParams.bottomMargin -= DeviceManager.dip2px(getActivity(), Math.abs(paramInt));
      paramView.setLayoutParams(localLayoutParams);
    }
  }

  /**
   * Picks the tip string from the plugin token: for example "303" gives downloadapk_truth_dare and
   * "310" gives downloadapk_ktv. An empty, null or unlisted token keeps downloadapk_default, and
   * the isEmpty check stops a null token from reaching the switch.
   */
  private int getTipTextResId()
  {
    int i = R.string.downloadapk_default;
    String str = NowPluginProxy.getPluginToken();
    if (!TextUtils.isEmpty(str))
    {
      switch (str)
      {
      case "303":
        i = R.string.downloadapk_truth_dare;
        break;
      case "304":
        i = R.string.downloadapk_emotion;
        break;
      case "305":
        i = R.string.downloadapk_constellation;
        break;
      case "306":
        i = R.string.downloadapk_king;
        break;
      case "310":
        i = R.string.downloadapk_ktv;
        break;
      default:
        break;
      }
    }
    return i;
  }

  /**
   * Showing works only in plugin mode, so outside it the bar stays hidden, while hiding always
   * applies. Unlike the input-bar listener, this does not move any margins.
   */
  public void setDownloadBlockVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      if (AppConfig.isPluginMode())
        this.bottomApkDownloadView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.bottomApkDownloadView.setVisibility(View.GONE);
    }
  }
}
