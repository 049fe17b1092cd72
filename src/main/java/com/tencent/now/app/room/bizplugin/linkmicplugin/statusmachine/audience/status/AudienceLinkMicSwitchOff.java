/*
 * Holds the audience state in which link-mic is off. Every action depends on the room's
 * gameStartTime flag. With the flag clear, switchOn moves to switchOnStatus and configure shows a
 * "host has not enabled link-mic" dialog. With the flag set, switchOff notifies the model and
 * configure does nothing. All other calls are ignored here.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.qui.NowDialogUtil;

public class AudienceLinkMicSwitchOff implements ILinkMicStatus {

  private AudienceLinkMicStatusMachine statusMachine;

  public AudienceLinkMicSwitchOff(AudienceLinkMicStatusMachine statusMachine) {
    this.statusMachine = statusMachine;
  }

  @Override
  public void switchOn(boolean shouldConfigure, LinkMicProto.LinkConfig linkConfig) {
    // Moves to switchOnStatus only when gameStartTime is clear; otherwise the call is dropped and
    // the state stays off.
    if (!statusMachine.roomContext.roomContext.gameStartTime) {
      statusMachine.setCurrentStatus(statusMachine.switchOnStatus);
      statusMachine.switchOn(shouldConfigure, linkConfig);
    }
  }

  @Override
  public void switchOff(boolean shouldClose) {
    // Stays in this state and only notifies the model, and only when gameStartTime is set.
    if (statusMachine.roomContext.roomContext.gameStartTime) {
      LogUtil.i("LinkMicAuStatusOff", "audience" + ":linkSwitchOff");
      statusMachine.model.onSwitchOff();
    }
  }

  @Override
  public void configure(boolean update, LinkMicProto.LinkConfig linkConfig) {
    // With gameStartTime set, configure is ignored. Otherwise the user gets a dialog with one
    // confirm button.
    if (statusMachine.roomContext.roomContext.gameStartTime) {

    } else {
      NowDialogUtil.createDialog(statusMachine.context,
          null, "该主播未开启连麦", "确定", true).show();
    }

  }

  @Override
  public void toggleVideo(boolean view) {

  }

  @Override
  public void linking(LinkUserInfo hostInfo, boolean should) {

  }

  @Override
  public void showVideo() {

  }

  @Override
  public void pauseVideo() {

  }

  @Override
  public void closeLink(LinkUserInfo hostInfo, boolean byHost, boolean cleared) {

  }

  @Override
  public void linkImeOff(LinkUserInfo linkUserInfo) {

  }
}
