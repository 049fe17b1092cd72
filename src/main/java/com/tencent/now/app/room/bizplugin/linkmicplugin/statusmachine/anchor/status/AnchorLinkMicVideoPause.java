/*
 * Handles anchor link-mic requests while the link video is paused, as one state of the shared
 * AnchorLinkMicStatusMachine. showVideo returns the machine to the show-video state, and
 * switchOff, closeLink and linkImeOff move it to their states; each then re-issues the call on the
 * machine. pauseVideo is acted on here, and the remaining requests are ignored.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;

/**
 * 连麦暂停视频状态下，主播的合法操作
 *
 */

public class AnchorLinkMicVideoPause implements ILinkMicStatus {
    /**
     * Owning machine, which supplies the model and the other states.
     */
    private AnchorLinkMicStatusMachine statusMachine;

    public AnchorLinkMicVideoPause(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isPush, LinkMicProto.LinkConfig linkConfig) {

    }

    @Override
    public void switchOff(boolean isPush) {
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
    public void linking(LinkUserInfo linkUserInfo, boolean checkTimeout) {

    }

    @Override
    public void showVideo() {
        //重新进入可显示视频状态
        this.statusMachine.setCurrentStatus(statusMachine.showVideoStatus);
        // The state is set before the call is re-issued on the machine. The show-video state's own
        // showVideo tells the model and sends the show report.
        this.statusMachine.showVideo();

    }

    @Override
    public void pauseVideo() {
        LogUtil.i("LinkMicAnStatusPause", "anchor:linkVideoPause");
        // Pausing happens here by telling the model; the state itself does not change.
        statusMachine.model.onVideoPause();
    }

    @Override
    public void closeLink(LinkUserInfo linkUserInfo, boolean isPush, boolean isClose) {
        // closeLink is accepted both here and while the video is shown.
        this.statusMachine.setCurrentStatus(statusMachine.closeStatus);
        this.statusMachine.closeLink(linkUserInfo, isPush, isClose);
    }

    @Override
    public void linkImeOff(LinkUserInfo linkUserInfo) {
        this.statusMachine.setCurrentStatus(statusMachine.imeOffStatus);
        this.statusMachine.linkImeOff(linkUserInfo);
    }
}
