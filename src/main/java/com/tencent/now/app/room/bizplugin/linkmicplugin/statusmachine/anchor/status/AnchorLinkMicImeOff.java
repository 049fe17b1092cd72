/*
 * Handles the anchor's IME-off status: it can move on to the switch-on or switch-off status, and
 * on an IME-off event it may close the link in the model and then switches off as a non-initiative
 * action. The other events are ignored.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;

/**
 * 主持人连麦状态机IME关闭状态
 */

public class AnchorLinkMicImeOff implements ILinkMicStatus {
    private AnchorLinkMicStatusMachine statusMachine;

    public AnchorLinkMicImeOff(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isInitiative, LinkMicProto.LinkConfig payload) {
        LogUtil.i("LinkMicAnStatusImeOff", "anchor:" + getClass()
                .getSimpleName() + ":linkSwitchOn");
        statusMachine.setCurrentStatus(statusMachine.switchOnStatus);
        statusMachine.switchOn(isInitiative, payload);
    }

    @Override
    public void switchOff(boolean isInitiative) {
        LogUtil.i("LinkMicAnStatusImeOff", "anchor:" + getClass()
                .getSimpleName() + ":linkSwitchOff" + isInitiative);
        statusMachine.setCurrentStatus(statusMachine.switchOffStatus);
        statusMachine.switchOff(isInitiative);
    }

    @Override
    public void configure(boolean isInitiative, LinkMicProto.LinkConfig payload) {

    }

    @Override
    public void toggleVideo(boolean isInitiative) {

    }

    @Override
    public void linking(LinkUserInfo linkUserInfo, boolean isAgree) {
    }

    @Override
    public void showVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative,
                          boolean isFinishByOpenSDK) {

    }

    @Override
    public void linkImeOff(LinkUserInfo linkUserInfo) {
        LogUtil.i("LinkMicAnStatusImeOff", "anchor:" + getClass()
                .getSimpleName() + ":linkImeOff:" + linkUserInfo.uin);
        // The check reads the machine's current status, not this object; the model is closed only
        // when that status is linking, showing video or video paused, and is left alone otherwise.
        if (statusMachine.getCurrentStatus() == statusMachine.linkingStatus ||
                statusMachine.getCurrentStatus() == statusMachine.showVideoStatus ||
                statusMachine.getCurrentStatus() == statusMachine.videoPauseStatus) {
            // Same stamp-then-close order as AnchorLinkMicClose.close, so linkMicTime is set
            // before model.onClose receives the user.
            statusMachine.roomContext.linkMicTime = SystemClock.uptimeMillis();
            statusMachine.model.onClose(linkUserInfo);
        }
        // Runs whether or not the model was closed, and passes false so the switch-off counts as
        // non-initiative before it is passed on to switchOffStatus.
        switchOff(false);
    }
}
