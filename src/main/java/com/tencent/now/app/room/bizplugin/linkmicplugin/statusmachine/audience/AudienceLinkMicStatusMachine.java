/*
 * Audience side of the link-mic state machine: it fills the base machine's status slots with
 * audience status objects and, on resume, realigns the current status with the room.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience;

import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.BaseLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicCancel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicClose;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicLinking;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicRequesting;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicShowVideo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicSwitchOff;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicSwitchOn;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status.AudienceLinkMicVideoPause;

public class AudienceLinkMicStatusMachine extends BaseLinkMicStatusMachine
{

  /**
   * Link start time as a SystemClock.uptimeMillis() stamp, where 0 means no link is being timed;
   * AudienceLinkMicClose reads it and resets it to 0.
   */
  public long linkStartTime = 0;

  @Override
  public void createStatuses()
  {
    switchOnStatus = new AudienceLinkMicSwitchOn(this);
    switchOffStatus = new AudienceLinkMicSwitchOff(this);

    // Slot names and classes do not match one for one: idleStatus holds AudienceLinkMicRequesting,
    // and requestStatus holds AudienceLinkMicCancel.
    idleStatus = new AudienceLinkMicRequesting(this);
    requestStatus = new AudienceLinkMicCancel(this);
    linkingStatus = new AudienceLinkMicLinking(this);
    showVideoStatus = new AudienceLinkMicShowVideo(this);
    videoPauseStatus = new AudienceLinkMicVideoPause(this);
    closeStatus = new AudienceLinkMicClose(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // When initArgs is set, the request status is restored before toggleVideo(false) is issued.
    if (roomContext.roomContext.initArgs)
    {
      // 当前正在连麦请求
      setCurrentStatus(requestStatus);
      toggleVideo(false);
    }
    else if ((getCurrentStatus() == linkingStatus)
        || (getCurrentStatus() == showVideoStatus)
        || (getCurrentStatus() == videoPauseStatus))
    {
      // A mid-link status (linking, video shown or paused) is closed as initiative with a null
      // user; AudienceLinkMicClose then contacts the server only when loadingCount is set.
      setCurrentStatus(closeStatus);
      closeLink(null, true, false);
    }
  }
}
