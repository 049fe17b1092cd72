/*
 * Handles anchor link-mic requests while the link-mic switch is off, as one state of the shared
 * AnchorLinkMicStatusMachine. switchOn moves the machine to the switch-on state and re-issues the
 * call, linkImeOff moves it to the IME-off state, and the other requests, except switchOff, are
 * ignored. switchOff runs here. A pushed request applies the close locally through
 * closeLinkSwitch. A user request first asks the server through sendSwitchRequest with op 0, and
 * the close is applied only once the response confirms it. Outcomes are reported through
 * RTReportTask and shown as toasts.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * 连麦关闭状态下，主播的合法操作
 *
 */

public class AnchorLinkMicSwitchOff implements ILinkMicStatus {
    /**
     * Owning machine, which supplies the room context, the model and the other states.
     */
    private AnchorLinkMicStatusMachine statusMachine;

    public AnchorLinkMicSwitchOff(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isPush, LinkMicProto.LinkConfig linkConfig) {
        // Runs only when the room's gameStartTime flag is false; otherwise switchOn is dropped and
        // the state is unchanged.
        if (!statusMachine.roomContext.roomContext.gameStartTime) {
            // 切换状态到 开启连麦 状态
            statusMachine.setCurrentStatus(statusMachine.switchOnStatus);
            statusMachine.switchOn(isPush, linkConfig);
        }
    }

    @Override
    public void switchOff(boolean isPush) {
        // Nothing happens unless gameStartTime is true, which is the reverse of the check in
        // switchOn.
        if (this.statusMachine.roomContext.roomContext.gameStartTime) {
            // 结束连麦后 3 秒内且不在游戏中时不允许关闭
            if (statusMachine.roomContext.linkMicTime > 0 && SystemClock.uptimeMillis() - statusMachine.roomContext.linkMicTime < 3000
                    && !statusMachine.roomContext.roomContext.isScreenShare
                    && !statusMachine.roomContext.roomContext.isEnabled) {
                // Reached when linkMicTime is set (above 0), fewer than 3000 ms of uptime have
                // passed since it, and both isScreenShare and isEnabled are false. For example,
                // linkMicTime 10000 and uptime 12000 give 2000 < 3000, so the close is refused
                // with this toast.
                UIUtil.showToast("当前正在结束连麦，请结束后再关闭", true, 3);
            } else {
                // Otherwise a pushed request closes at once, and a user request goes to the server
                // first.
                if (isPush) {
                    this.closeLinkSwitch();
                } else {
                    this.sendSwitchRequest(0);
                }
            }

        }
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

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void closeLink(LinkUserInfo linkUserInfo, boolean isPush, boolean isClose) {

    }

    @Override
    public void linkImeOff(LinkUserInfo linkUserInfo) {
        this.statusMachine.setCurrentStatus(statusMachine.imeOffStatus);
        this.statusMachine.linkImeOff(linkUserInfo);
    }

    /**
     * 关闭连麦开关
     */
    private void closeLinkSwitch() {
        LogUtil.i("LinkMicAnStatusOff", "anchor:linkSwitchOff");
        // The close takes effect only when LinkMicBlockUtil reports anchor link mic as enabled;
        // otherwise nothing runs, not even the toast.
        LinkMicBlockUtil linkMicBlockUtil = LinkMicBlockUtil.getInstance();
        if (linkMicBlockUtil.isAnchorLinkMicEnabled()) {
            // With screen share or isEnabled set, the close is only logged and no toast is shown;
            // in both cases the model is told below.
            if (statusMachine.roomContext.roomContext.isScreenShare || statusMachine.roomContext.roomContext.isEnabled) {
                LogUtil.i("LinkMicAnStatusOff", "anchor:游戏已结束");
            } else {
                UIUtil.showToast("你已关闭连麦功能", true, 3);
            }
            this.statusMachine.model.onSwitchOff();
        }

    }

    /**
     * 发送连麦开关请求
     */
    private void sendSwitchRequest(int op) {
        // Without a network nothing is sent and nothing is reported; only the toast is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast("网络异常，请稍后重试", true, 0);
            return;
        }
        LogUtil.i("LinkMicAnStatusOff", "anchor:sendLinkOnOff");

        LinkMicProto.AnchorLinkMicSwitchReq req = new LinkMicProto.AnchorLinkMicSwitchReq();
        // op is always 0 from switchOff. The room id is narrowed to int, so an id outside the int
        // range would be cut.
        req.op.set(op);
        req.roomid.set((int) statusMachine.roomContext.getMainRoomId());

        CsTask task = new CsTask();
        // Same command and sub-command as the switch-on request; the op in the body tells the two
        // apart.
        task.setCmd(25088).setSubCmd(1);
        task.setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] rsp) {
                LinkMicProto.AnchorLinkMicSwitchRsp anchorLinkMicSwitchRsp
                        = new LinkMicProto.AnchorLinkMicSwitchRsp();
                try {
                    // A malformed body ends in the catch below with a toast and no report.
                    anchorLinkMicSwitchRsp.mergeFrom(rsp);
                    LogUtil.i("LinkMicAnStatusOff", "anchor:sendLinkOnOff:" + anchorLinkMicSwitchRsp.ret_code.get());
                    if (anchorLinkMicSwitchRsp.ret_code.get() == 0) {
                        // Only a success carrying op 0 applies the close; a success with another
                        // op changes nothing and sends no report.
                        if (anchorLinkMicSwitchRsp.op.get() == 0) {
                            closeLinkSwitch();

                            //上报关闭开关
                            RTReportTask reportTask2 = new RTReportTask();
                            reportTask2.setAttrId(2231272).setCmd(36863).setSubCmd(1)
                                    .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
                        }
                    } else {
                        //上报关闭开关失败
                        RTReportTask reportTask2 = new RTReportTask();
                        // A non-zero ret_code is reported together with the uid and then toasted;
                        // the local switch is left as it was.
                        reportTask2.setAttrId(2231273).setCmd(25088).setSubCmd(1)
                                .addParam("ret_code", anchorLinkMicSwitchRsp.ret_code.get())
                                .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
                        UIUtil.showToast("网络异常，请稍后重试", true, 0);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    UIUtil.showToast("网络异常，请稍后重试", true, 0);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.i("LinkMicAnStatusOff", "anchor:sendLinkOnOff:onError" + errorCode);
                // Prefers the server's error message for the toast and falls back to the generic
                // network message when that message is null or empty.
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg, true, 0);
                } else {
                    UIUtil.showToast("网络异常，请稍后重试", true, 0);
                }
                //上报关闭开关失败
                RTReportTask reportTask2 = new RTReportTask();
                // Uses the same failure report id as a bad ret_code, told apart by the onError
                // parameter carrying the error code.
                reportTask2.setAttrId(2231273).setCmd(25088).setSubCmd(1)
                        .addParam("onError", errorCode)
                        .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("LinkMicAnStatusOff", "anchor:sendLinkOnOff:onTimeout");
                UIUtil.showToast("网络异常，请稍后重试", true, 0);
                //上报关闭开关失败
                RTReportTask reportTask2 = new RTReportTask();
                // A timeout sends the same failure report, marked with onTimeout set to 1.
                reportTask2.setAttrId(2231273).setCmd(25088).setSubCmd(1)
                        .addParam("onTimeout", 1).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
            }
        }).send(req.toByteArray());
    }


}
