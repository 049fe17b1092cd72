/*
 * Handles anchor link-mic requests while the link video is shown, as one state object bound to the
 * shared AnchorLinkMicStatusMachine. Requests to switch off, pause, close and turn IME off make
 * the matching state of the machine current and then re-issue the same call on the machine.
 * showVideo is acted on here. switchOn, configure, toggleVideo and linking are ignored in this
 * state.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * 连麦显示视频状态下，主播的合法操作
 *
 */

public class AnchorLinkMicShowVideo implements ILinkMicStatus {
    /**
     * Owning machine, through which this state reaches the sibling states, the model and the room
     * context.
     */
    private AnchorLinkMicStatusMachine statusMachine;

    public AnchorLinkMicShowVideo(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isPush, LinkMicProto.LinkConfig linkConfig) {

    }

    @Override
    public void switchOff(boolean isPush) {
        // The switch-off state is made current before the call is re-issued, so the machine
        // handles it with that state already set.
        this.statusMachine.setCurrentStatus(statusMachine.switchOffStatus);
        this.statusMachine.switchOff(isPush);
    }

    @Override
    public void configure(boolean isPush, LinkMicProto.LinkConfig linkConfig) {

    }

    @Override
    public void toggleVideo(boolean isOpen) {

    }

    @Override
    public void linking(LinkUserInfo linkUserInfo, boolean check) {

    }

    @Override
    public void showVideo() {
        LogUtil.i("LinkMicAnStatusVideo", "anchor:showLinkVideo");
        // The show itself happens here: the model is told, then a realtime report with the current
        // account uid is sent, and the current state stays as it is.
        statusMachine.model.onShowVideo();

        //上报显示视频
        RTReportTask reportTask = new RTReportTask();
        reportTask.setAttrId(2231260).setCmd(36863).setSubCmd(1).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();

    }

    @Override
    public void pauseVideo() {
        this.statusMachine.setCurrentStatus(statusMachine.videoPauseStatus);
        this.statusMachine.pauseVideo();
    }

    @Override
    public void closeLink(LinkUserInfo linkUserInfo, boolean isPush, boolean isClose) {
        this.statusMachine.setCurrentStatus(statusMachine.closeStatus);
        this.statusMachine.closeLink(linkUserInfo, isPush, isClose);
    }

    @Override
    public void linkImeOff(LinkUserInfo linkUserInfo) {
        this.statusMachine.setCurrentStatus(statusMachine.imeOffStatus);
        this.statusMachine.linkImeOff(linkUserInfo);
    }
}
