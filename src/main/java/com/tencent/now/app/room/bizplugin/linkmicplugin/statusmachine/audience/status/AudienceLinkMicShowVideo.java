/*
 * Holds the audience state in which the link-mic video is visible. showVideo tells the model to
 * show the video and sends a report. The report differs depending on whether loadingCount is set,
 * and when it is set the link start time is also stamped on the machine. The other calls move the
 * machine to another state and hand the same call back to it. linking and linkImeOff are ignored.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.now.framework.report.realtime.RTReportTask;

public class AudienceLinkMicShowVideo implements ILinkMicStatus {

  private AudienceLinkMicStatusMachine statusMachine;

  public AudienceLinkMicShowVideo(AudienceLinkMicStatusMachine statusMachine) {
    this.statusMachine = statusMachine;
  }

  @Override
  public void switchOn(boolean shouldConfigure, LinkMicProto.LinkConfig linkConfig) {

  }

  @Override
  public void switchOff(boolean shouldClose) {
    // Switching off from this state goes to closeStatus, not switchOffStatus, so the link is
    // closed first.
    statusMachine.setCurrentStatus(statusMachine.closeStatus);
    statusMachine.switchOff(shouldClose);
  }

  @Override
  public void configure(boolean update, LinkMicProto.LinkConfig linkConfig) {
    // A new configure sends the machine back to idleStatus, which then handles the config.
    statusMachine.setCurrentStatus(statusMachine.idleStatus);
    statusMachine.configure(update, linkConfig);
  }

  @Override
  public void toggleVideo(boolean view) {
    statusMachine.setCurrentStatus(statusMachine.requestStatus);
    statusMachine.toggleVideo(view);
  }

  @Override
  public void linking(LinkUserInfo hostInfo, boolean should) {

  }

  @Override
  public void showVideo() {
    // This state does not change the current status; it only notifies the model, and it skips that
    // step when the model is null.
    LogUtil.i("LinkMicAuStatusShow", "audience" + ":showLinkVideo");
    if (statusMachine.model != null) {
      statusMachine.model.onShowVideo();
    }

    // When loadingCount is set, linkStartTime is stamped with SystemClock.uptimeMillis, which does
    // not advance during deep sleep. Only this case sends the first report attribute; otherwise
    // the second attribute is reported and no start time is recorded.
    if (statusMachine.roomContext.roomContext.loadingCount.get()) {
      statusMachine.linkStartTime = SystemClock.uptimeMillis();
      new RTReportTask().setAttrId(2231264).setCmd(36863)
          .setSubCmd(1).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
    } else {
      new RTReportTask()
          .setAttrId(2231265)
          .setCmd(36863)
          .setSubCmd(1)
          .addParam("uid", AppRuntime.getAccountInfo().getUid())
          .send();
    }
  }

  @Override
  public void pauseVideo() {
    statusMachine.setCurrentStatus(statusMachine.videoPauseStatus);
    statusMachine.pauseVideo();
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
