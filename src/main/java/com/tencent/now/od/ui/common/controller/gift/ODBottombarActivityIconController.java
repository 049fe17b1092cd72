/*
 * Controls the bottom-bar activity icon and its fresh marker for the current room. bind hides the
 * icon, attaches the click handler, asks LoveActivityLoader for the room's activity and registers
 * for entry pushes. The icon becomes visible only for a successful response, and a push addressed
 * to the current user shows the fresh marker. Clicking hides the marker and opens a web dialog
 * whose address carries the room id. release unregisters the push and drops the views.
 */
package com.tencent.now.od.ui.common.controller.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.jungle.videohub.proto.nano.ActivityEntryPush;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.od.logic.app.room.activity.LoveActivityLoader;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import nowlove_activity.nano.GetActivityRsp;

/**
 * 操作栏的活动图标：进房时向后台查本房间的活动（13901），有活动（result 0）才显示；
 * 收到发给自己的活动入口推送时亮起“新”标记；点图标打开活动 H5 页并收起标记。
 */
public class ODBottombarActivityIconController {

  private final LoveActivityLoader loader = new LoveActivityLoader();
  private ImageView activityIcon;
  private ImageView freshIcon;
  /**
   * Platform fragment manager the web dialog is shown on; when it is null, a click only hides the
   * marker.
   */
  private android.app.FragmentManager fragmentManager;

  public void bind(android.support.v4.app.FragmentManager supportFragmentManager,
      android.app.FragmentManager fragmentManager, ImageView activityIcon, Activity activity) {
    this.fragmentManager = fragmentManager;
    this.activityIcon = activityIcon;
    activityIcon.setVisibility(View.GONE);
    activityIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openActivityPage();
      }
    });
    loader.loadActivity(ODRoom.getDefaultRoom().getRoomId(), "now_love_client", new LoveActivityLoader.CallBack() {
      @Override
      public void onResult(GetActivityRsp rsp, int errorCode, String errorMsg) {
        // The result can arrive after release has nulled the icon, so the field is checked rather
        // than the view passed to bind.
        if (ODBottombarActivityIconController.this.activityIcon != null) {
          ODBottombarActivityIconController.this.activityIcon.setVisibility(
              errorCode == 0 && rsp != null && rsp.result == 0 ? View.VISIBLE : View.GONE);
        }
      }
    });
    loader.registerPush(new LoveActivityLoader.PushListener() {
      @Override
      public void onPush(ActivityEntryPush push) {
        // Pushes for other users are ignored, and nothing shows before setFreshIcon supplies the
        // marker view.
        if (freshIcon != null && push.uid == ODCore.getCurrentUin()) {
          freshIcon.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Needs a non-null view, since it is hidden immediately.
   */
  public void setFreshIcon(ImageView freshIcon) {
    this.freshIcon = freshIcon;
    freshIcon.setVisibility(View.GONE);
  }

  private void openActivityPage() {
    if (freshIcon != null) {
      freshIcon.setVisibility(View.GONE);
    }
    if (fragmentManager == null) {
      return;
    }
    HourRankWebDialog dialog = new HourRankWebDialog();
    Bundle args = new Bundle();
    args.putString("url", "https://live.example/app/jiaoyou-activity/index.html?_bid=3576&roomid="
        + ODRoom.getDefaultRoom().getRoomId());
    dialog.setArguments(args);
    dialog.show(fragmentManager, "od_activity_dialog");
  }

  public void release() {
    loader.unregisterPush();
    if (activityIcon != null) {
      activityIcon.setOnClickListener(null);
      activityIcon = null;
    }
    freshIcon = null;
  }
}
