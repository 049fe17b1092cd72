/*
 * Connects the message and main-page red point managers to the main page UI. The plugin registers
 * itself as their callback and turns each callback into a RedDotUICmd sent through the plugin
 * command channel; show and hide of a point also send a sign-in command. It also handles tab
 * commands and checks the follow tab's red point when paused. onInit registers the callbacks and
 * the tab executor, and onRelease undoes exactly those registrations.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin;

import com.torbenex.Outsource;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.IUICmdExecutor;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageRedPointMgr;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MessageRedPointMgr;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.OnRedNumShow;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.OnRedPointShow;
import com.tencent.now.mainpage.bizplugin.uicmd.RedDotUICmd;
import com.tencent.now.mainpage.bizplugin.uicmd.SignInUICmd;
import com.tencent.now.mainpage.bizplugin.uicmd.TabUICmd;

public class RedPointManagerPlugin extends BasePlugin implements OnRedNumShow, OnRedPointShow {

  @Override
  public void onInit() {
    AppRuntime.getComponent(MessageRedPointMgr.class).setMainShowPoint(this);
    AppRuntime.getComponent(MessageRedPointMgr.class).setMainShowNum(this);
    AppRuntime.getComponent(MainPageRedPointMgr.class).setMainShow(this);
    AppRuntime.getComponent(MainPageRedPointMgr.class).readLocal();
    registerCommand(TabUICmd.class, tabCmdExecutor);
    // Asked after setMainShowNum, so the messages that came before this page give the 消息 tab its count.
    AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider().refreshUnreadCount();
  }

  @Override
  public void onRelease() {
    // Setting the callbacks to null keeps the managers from reaching this plugin after release.
    AppRuntime.getComponent(MessageRedPointMgr.class).setMainShowPoint(null);
    AppRuntime.getComponent(MessageRedPointMgr.class).setMainShowNum(null);
    AppRuntime.getComponent(MainPageRedPointMgr.class).setMainShow(null);
    unregisterCommand(TabUICmd.class, tabCmdExecutor);
  }

  @Override public void onPause() {
    super.onPause();
    this.checkMainPageRedPoint();
  }

  @Override public void onDestroy() {
    // The red point state is synced before the base class tears the plugin down.
    Outsource.IAppApiDef.syncRedPoint();
    super.onDestroy();
  }

  @Override public void showRedPoint(int poistion) {
    // In this class, cmd 1 carries a point and cmd 2 carries a number. Both point changes also
    // send the sign-in command.
    sendRedDotCmd(1, poistion, 0, true);
    showSignInRedDot();
  }

  @Override public void hideRedPoint(int poistion) {
    sendRedDotCmd(1, poistion, 0, false);
    showSignInRedDot();
  }

  @Override public void showRedNum(int position, long num) {
    sendRedDotCmd(2, position, num, true);
  }

  @Override public void hideRedNum(int position) {
    sendRedDotCmd(2, position, 0, false);
  }

  /**
   * 关注tab红点逻辑
   */
  private void checkMainPageRedPoint() {
    // The follow-tab check is posted to the UI thread rather than run inside onPause.
    ThreadCenter.postUITask(new Runnable() {
      @Override public void run() {
        MainPageHelper.setFollowTabRedPoint(true, new MainPageHelper.RedPointStateCallback() {
          @Override public void onRedPointState(boolean isNewFollowState) {
            // Only the true state sends a command, with position 6 fixed. A false state sends
            // nothing, so this path never hides that dot.
            if (isNewFollowState) {
              sendRedDotCmd(1, 6, 0, isNewFollowState);
            }
          }
        });
      }
    });
  }

  /**
   * The position goes into count and the number into timestamp. For example, showRedNum(2, 5)
   * sends cmd 2, count 2, timestamp 5 and visible true.
   */
  private void sendRedDotCmd(int redDotCmd, int position, long number, boolean show) {
    RedDotUICmd cmd = new RedDotUICmd();
    cmd.cmd = redDotCmd;
    cmd.count = position;
    cmd.timestamp = number;
    cmd.visible = show;
    this.sendCommand(cmd);
  }

  private void showSignInRedDot() {
    SignInUICmd cmd = new SignInUICmd();
    // Only cmd is set before sending.
    cmd.cmd = 1;
    this.sendCommand(cmd);
  }

  /**
   * Acts only on cmd 6 for tab 3, which clears and then syncs the red point. It returns false in
   * every case.
   */
  private IUICmdExecutor<TabUICmd> tabCmdExecutor = new IUICmdExecutor<TabUICmd>() {
    @Override public boolean execute(TabUICmd data) {
      if (data != null) {
        if (6 == data.cmd
            && 3 == data.tabId) {
          Outsource.IAppApiDef.clearRedPoint();
          Outsource.IAppApiDef.syncRedPoint();
        }
      }
      return false;
    }
  };
}
