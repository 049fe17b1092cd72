/*
 * Holds the audience state in which link-mic is on but no request has been made. While
 * gameStartTime is clear, switchOn notifies the model and sends a report, but only when
 * LinkMicBlockUtil allows the audience switch. While the flag is set, switchOff, configure and
 * linking move the machine to the off, idle or linking state and hand the same call back to it.
 * Each call is ignored under the opposite value of the flag. toggleVideo, showVideo, pauseVideo,
 * closeLink and linkImeOff always do nothing.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.framework.report.realtime.RTReportTask;

public class AudienceLinkMicSwitchOn implements ILinkMicStatus {

  private AudienceLinkMicStatusMachine statusMachine;

  public AudienceLinkMicSwitchOn(AudienceLinkMicStatusMachine statusMachine) {
    this.statusMachine = statusMachine;
  }

  @Override
  public void switchOn(boolean shouldConfigure, LinkMicProto.LinkConfig linkConfig) {
    // The state does not change here. The model is told only when LinkMicBlockUtil reports the
    // audience switch as enabled, and the report is sent only in that case as well.
    if (!statusMachine.roomContext.roomContext.gameStartTime) {
      LogUtil.i("LinkMicAuStatusOn",
          "audience" + ":linkSwitchOn,enable:"
              + LinkMicBlockUtil.getInstance().isAudienceSwitchOn());
      if (LinkMicBlockUtil.getInstance().isAudienceSwitchOn()) {
        statusMachine.model.onSwitchOn();
        new RTReportTask().setAttrId(
            2231276).setCmd(
            36863).setSubCmd(1).addParam("uid", AppRuntime.getAccountInfo()
            .getUid()).send();
      }
    } else {

    }
  }

  @Override
  public void switchOff(boolean shouldClose) {
    // Moves to switchOffStatus only when gameStartTime is set; with the flag clear the call is
    // dropped.
    if (statusMachine.roomContext.roomContext.gameStartTime) {
      statusMachine.setCurrentStatus(statusMachine.switchOffStatus);
      statusMachine.switchOff(shouldClose);
    } else {

    }
  }

  @Override
  public void configure(boolean update, LinkMicProto.LinkConfig linkConfig) {
    // Configure moves to idleStatus under the same gameStartTime check, so with the flag clear no
    // request can start from this state.
    if (statusMachine.roomContext.roomContext.gameStartTime) {
      statusMachine.setCurrentStatus(statusMachine.idleStatus);
      statusMachine.configure(update, linkConfig);
    } else {

    }
  }

  @Override
  public void toggleVideo(boolean view) {

  }

  @Override
  public void linking(LinkUserInfo hostInfo, boolean should) {
    // linking moves to linkingStatus only when gameStartTime is set.
    if (statusMachine.roomContext.roomContext.gameStartTime) {
      statusMachine.setCurrentStatus(statusMachine.linkingStatus);
      statusMachine.linking(hostInfo, should);
    } else {

    }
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
