/*
 * Holds the audience state in which the link-mic video is paused. pauseVideo notifies the model
 * and keeps the current status. showVideo returns to showVideoStatus. switchOff, configure,
 * toggleVideo and closeLink move the machine to the off, idle, request or close state and hand the
 * same call back to it. switchOn, linking and linkImeOff are ignored.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;

public class AudienceLinkMicVideoPause implements ILinkMicStatus {

  private AudienceLinkMicStatusMachine statusMachine;

  public AudienceLinkMicVideoPause(AudienceLinkMicStatusMachine statusMachine) {
    this.statusMachine = statusMachine;
  }

  @Override
  public void switchOn(boolean shouldConfigure, LinkMicProto.LinkConfig linkConfig) {

  }

  @Override
  public void switchOff(boolean shouldClose) {
    // Unlike the show-video state, this state switches off directly into switchOffStatus rather
    // than closing first.
    statusMachine.setCurrentStatus(statusMachine.switchOffStatus);
    statusMachine.switchOff(shouldClose);
  }

  @Override
  public void configure(boolean update, LinkMicProto.LinkConfig linkConfig) {
    statusMachine.setCurrentStatus(statusMachine.idleStatus);
    statusMachine.configure(update, linkConfig);
  }

  @Override
  public void toggleVideo(boolean view) {
    // Toggling video goes through requestStatus, which forwards only when initArgs is set.
    statusMachine.setCurrentStatus(statusMachine.requestStatus);
    statusMachine.toggleVideo(view);
  }

  @Override
  public void linking(LinkUserInfo hostInfo, boolean should) {

  }

  @Override
  public void showVideo() {
    statusMachine.setCurrentStatus(statusMachine.showVideoStatus);
    statusMachine.showVideo();
  }

  @Override
  public void pauseVideo() {
    // Repeated pause calls stay here, and each one notifies the model again when a model exists.
    LogUtil.i("LinkMicAuStatusPause", "audience" + ":linkVideoPause");
    if (statusMachine.model != null) {
      statusMachine.model.onVideoPause();
    }
  }

  @Override
  public void closeLink(LinkUserInfo hostInfo, boolean byHost, boolean cleared) {
    statusMachine.setCurrentStatus(statusMachine.closeStatus);
    statusMachine.closeLink(hostInfo, byHost, cleared);
  }
  @Override
  public void linkImeOff(LinkUserInfo linkUserInfo) {

  }
}
