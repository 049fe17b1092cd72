/*
 * Wires the audience "more" menu of a room to its actions. onInit loads an AudienceMoreLogic and
 * registers two command executors. An AudienceMoreCmd opens the menu dialog with this plugin as
 * its click listener, so each chosen item comes back through onItemClick as an action string.
 * FirstRechargeCmd ids either open an in-app web page through openUrl or set the logic's act-icon
 * flag, which can push an AudienceMoreRedPointCmd back out. Both executors reach the logic through
 * getRoomLogic, so they depend on the logic loaded in onInit.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torbenex.Outsource;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.fragment.PMChatFragment;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreRedPointCmd;
import com.tencent.now.app.room.bizplugin.uicmd.FirstRechargeCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.helper.DefinitionUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.now.framework.report.ReportTask;

/**
 * 观众更多操作
 */

public class AudienceMorePlugin extends BaseBizPlugin<AudienceMoreLogic> implements AudienceMoreDialog.ItemClickListener {
  /**
   * Only command id 1 is acted on, and other ids are ignored. The dialog is opened before the red
   * point is cleared, and both steps are skipped when no logic is loaded.
   */
  private UICmdExecutor<AudienceMoreCmd> moreCmdExecutor = new UICmdExecutor<AudienceMoreCmd>() {
    @Override
    public void execute(AudienceMoreCmd cmd) {
      if (cmd.cmdId == 1) {
        if (getRoomLogic() != null) {
          getRoomLogic().showMoreDialog(AudienceMorePlugin.this);
          getRoomLogic().clearRedPoint();
        }
      }
    }
  };

  /**
   * Dispatches on command id. Ids 10 and 11 open web pages for the current room, ids 1 and 2 set
   * the logic's act-icon flag, and any other id does nothing.
   */
  private UICmdExecutor<FirstRechargeCmd> firstRechargeExecutor = new UICmdExecutor<FirstRechargeCmd>() {
    @Override
    public void execute(FirstRechargeCmd cmd) {
      if (cmd.cmdId == 10) {
        String url = "https://now.qq.com/activity/treasurebox/index.html?_bid=3591&actid=44752886&drawid=1002&_wv=16778245&roomid=" + getRoomContext().getRoom
            ().roomInfo.roomId;
        // Passing 0f is below openUrl's threshold, so heightPercent is left out of the bundle and
        // the page gets no height fraction.
        openUrl(url, 0f);
      } else if (cmd.cmdId == 11) {
        String url = "https://now.qq.com/activity/game-lottery/index.html?_bid=3591&actid=44752886&drawid=1002&_wv=50332677&_webCoreType=0&_webviewpreload=1&roomid=" + getRoomContext()
            .getRoom().roomInfo.roomId;
        // 0.8f is above openUrl's threshold, so it is put into the bundle as heightPercent, and a
        // report follows the page opening.
        openUrl(url, 0.8f);
        new ReportTask().setModule("chest_inner").setAction("duobao_enter").send();
      } else if (cmd.cmdId == 1) {
        getRoomLogic().setActIconShown(true);
        // The red point is pushed only while a game is running and the logic says the landscape
        // red point is due, and cmd1 always carries true.
        if (getRoomContext().isGameRunning) {
          if (getRoomLogic().shouldShowLandscapeRedPoint()) {
            AudienceMoreRedPointCmd cmd1 = new AudienceMoreRedPointCmd();
            cmd1.hasRedPoint = true;
            sendCommand(cmd1);
          }
        }
      } else if (cmd.cmdId == 2) {
        getRoomLogic().setActIconShown(false);
      }
    }
  };

  @Override
  public void onInit() {
    // The logic is loaded before the executors are registered, because both executors read it
    // through getRoomLogic.
    loadLogic(AudienceMoreLogic.class);
    registerCmd(AudienceMoreCmd.class, moreCmdExecutor);
    registerCmd(FirstRechargeCmd.class, firstRechargeExecutor);
  }

  @Override
  public void onPluginRelease() {
    if (getRoomLogic() != null) {
      getRoomLogic().checkRedPoint(new AudienceMoreLogic.IShowRedPointListener() {
        @Override
        public void onRedPointResult(boolean hasRedPoint) {
          if (!hasRedPoint) {
            LogUtil.e("AudienceMorePlugin", "red point is showed");
          } else {
            AudienceMoreRedPointCmd cmd = new AudienceMoreRedPointCmd();
            cmd.hasRedPoint = hasRedPoint;
            sendCommand(cmd);
          }
        }
      });
    }
  }

  @Override
  public void onActivityResume() {
    unregisterCmd(AudienceMoreCmd.class, moreCmdExecutor);
    unregisterCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    releaseLogic();
  }

  @Override
  public void onActivityStop() {
    super.onActivityStop();
    unregisterCmd(AudienceMoreCmd.class, moreCmdExecutor);
    unregisterCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    releaseLogic();
  }

  @Override
  public void onItemClick(final String actionName) {
    final AudienceMoreLogic logic = getRoomLogic();
    // An empty action or a missing logic is logged and dropped before any other work is done.
    if (TextUtils.isEmpty(actionName) || logic == null) {
      LogUtil.e("AudienceMorePlugin", "item name is null");
      return;
    }
    // Runs for every action before the switch, so a DefinitionPanel created under show_hd reads
    // isHighDefinition after this update.
    DefinitionUtil.updateHighDefinition(getRoomContext().roomContext.streamBitrate);
    switch (actionName) {
      case "biz_baoxiang":
        // Takes the same two paths as FirstRechargeCmd ids 11 and 10. With a game running the page
        // opens with a 0.8 height fraction and a report is sent; otherwise no height fraction is
        // passed.
        if (getRoomContext().isGameRunning) {
          String url = "https://now.qq.com/activity/game-lottery/index.html?_bid=3591&actid=44752886&drawid=1002&_wv=50332677&_webCoreType=0&_webviewpreload=1&roomid=" + getRoomContext().getRoom
              ().roomInfo.roomId;
          openUrl(url, 0.8f);
          new ReportTask().setModule("chest_inner").setAction("duobao_enter").send();
        } else {
          String url = "https://now.qq.com/activity/treasurebox/index.html?_bid=3591&actid=44752886&drawid=1002&_wv=16778245&roomid=" + getRoomContext().getRoom().roomInfo.roomId;
          openUrl(url, 0f);
        }
        break;
      case "show_hd":
        int defaultLevel = 1; // 默认高清
        int level = DefinitionUtil.getRtmpLevel(logic.wifiEnabled);
        // When getRtmpLevel gives -1 the panel is built with level 1, but when wifiEnabled is true
        // DefinitionPanel.onCreate recomputes the level itself.
        if (level == -1) {
          level = defaultLevel;
        }
        DefinitionPanel definitionPanel = DefinitionPanel.newInstance(level, logic.wifiEnabled);
        Activity ctx = (Activity) getContext();
        // The panel is shown only while the host activity is alive, so a finishing activity gets
        // no panel.
        if (ctx != null && !ctx.isFinishing()) {
          definitionPanel.show(ctx.getFragmentManager(), "definition_panel");
        }
        break;
      case "show_privatemsg":
        // 更多tab点击私信
        EventCenter.post(new OperatorEvent(1));
        // The OperatorEvent is posted before this check, so guests post it too. Guests then get a
        // toast and the login flow, and no chat opens.
        if (AppRuntime.getLoginManager().isGuest()) {
          UIUtil.showToast("请登录！", true, 1);
          NowPluginProxy.login();
          return;
        }
        RoomContext roomContext = getRoomContext();
        if (roomContext != null) {
          AnchorInfo anchorInfo = roomContext.getAnchorInfo();
          CommonReportHelper.reportVideoRecord(1, 0);
          long anchorId = roomContext.getAnchorUid();
          // A missing AnchorInfo shows "--" as the chat partner's name.
          String anchorName = ((anchorInfo == null) ? "--" : anchorInfo.nickname);
          Bundle bundle = new Bundle();
          // The anchor's uid fills both friend_id and anchor_id, so the chat opens with the
          // anchor.
          bundle.putLong("friend_id", anchorId);
          bundle.putLong("anchor_id", anchorId);
          bundle.putBoolean("isLiving", false);
          bundle.putString("friend_name", anchorName);
          bundle.putInt("come_from", 3);
          bundle.putBoolean("pm_button", true);
          bundle.putInt("follow_state", -1);
          bundle.putInt("roomtype", roomContext.roomType);
          bundle.putLong("roomid", roomContext.getMainRoomId());
          PMChatFragment chatFragment = new PMChatFragment();
          chatFragment.setArguments(bundle);
          // Any exception from showing the fragment is logged and swallowed, including a context
          // that is not a FragmentActivity.
          try {
            chatFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "chat_fragment");
          } catch (Exception e) {
            LogUtil.logException(e);
          }
        }
        break;
      case "show_record":
        startRecord();
        break;
      case "show_share":
        // 发出分享事件
        EventCenter.post(new OperatorEvent(3));
        EventCenter.post(new BottomHeightEvent(110, Boolean.valueOf(false)));
        break;
      default:
        break;
    }
  }

  /**
   * The checks run in order. Guests are sent to the login page, and devices below Android 5.0 (API
   * 21) get a toast. Only the remaining devices post the recording event and the report.
   */
  void startRecord() {
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      UIUtil.showToast("Android系统版本过低,无法录制视频", false, 0);
    } else {
      // 录屏
      EventCenter.post(new OperatorEvent(5));
      CommonReportHelper.reportVideoRecord(2, 0);
    }
  }

  /**
   * Builds the bundle for openWebPage. heightPercent is stored only when it is above 0.000001f, so
   * 0f leaves it unset and 0.8f sets it. Without a room context the bundle stays empty, but
   * openWebPage is still called.
   */
  void openUrl(final String url, final float heightPercent) {
    final Bundle bundle = new Bundle();
    if (getRoomContext() != null) {
      bundle.putString("url", url);
      bundle.putLong("anchorUin", getRoomContext().getCurrentUserId());
      if (heightPercent > 0.000001f) {
        bundle.putFloat("heightPercent", heightPercent);
      }
    }
    Outsource.IAppApiDef.openWebPage(bundle);
  }
}
