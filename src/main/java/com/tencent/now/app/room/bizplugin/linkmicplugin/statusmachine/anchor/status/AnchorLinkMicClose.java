/*
 * Handles the anchor's close status. closeLink either asks the server to cancel the link with a
 * fan or closes locally, and the switch-off, linking and IME-off events move the machine to the
 * matching status and pass the event on. switchOn, configure, toggleVideo, showVideo and
 * pauseVideo are ignored here. closeLink never changes the current status, so after a close the
 * machine stays in this status until one of the moving events arrives. A local close stamps
 * roomContext.linkMicTime with the uptime clock and hands the user to model.onClose; a server-side
 * cancel does the same only after a zero ret_code.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * 主持人连麦状态机关闭状态
 */

public class AnchorLinkMicClose implements ILinkMicStatus {
    /**
     * The owning machine, used to change status, reach the model and read the main room id.
     */
    private AnchorLinkMicStatusMachine statusMachine;

    public AnchorLinkMicClose(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isInitiative, LinkMicProto.LinkConfig payload) {

    }

    @Override
    public void switchOff(boolean isInitiative) {
        LogUtil.i("LinkMicAnStatusClose", "anchor:" + getClass()
                .getSimpleName() + ":linkSwitchOff:" + String.valueOf(isInitiative));
        // The status changes before the event is passed on, so statusMachine.switchOff is handled
        // by switchOffStatus and does not loop back into this method.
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
        // linkUserInfo must be non-null here, because the log line reads its uin before anything
        // else.
        LogUtil.i("LinkMicAnStatusClose", "anchor:" + getClass().getSimpleName()
                + ":linking:" + linkUserInfo.uin + String.valueOf(isAgree));
        statusMachine.setCurrentStatus(statusMachine.linkingStatus);
        statusMachine.linking(linkUserInfo, isAgree);
    }

    @Override
    public void showVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    /**
     * Only logs and delegates; AnchorLinkMicLinking.closeLink moves the machine into this status
     * and then passes the call on to this method.
     */
    @Override
    public void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative,
                          boolean isFinishByOpenSDK) {
        LogUtil.i("LinkMicAnStatusClose", "anchor:" + getClass()
                .getSimpleName() + ":linkClose" + String.valueOf(isInitiative) + String
                .valueOf(isFinishByOpenSDK));
        sendCloseLink(linkUserInfo, isInitiative, isFinishByOpenSDK);
    }


    @Override
    public void linkImeOff(LinkUserInfo linkUserInfo) {
        LogUtil.i("LinkMicAnStatusClose", "anchor:" + getClass()
                .getSimpleName() + ":linkImeOff:" + linkUserInfo.uin);
        // Moving to imeOffStatus first makes statusMachine.linkImeOff reach
        // AnchorLinkMicImeOff.linkImeOff.
        statusMachine.setCurrentStatus(statusMachine.imeOffStatus);
        statusMachine.linkImeOff(linkUserInfo);
    }

    /**
     * 关闭连麦
     */
    private void close(@Nullable LinkUserInfo linkUserInfo) {
        LogUtil.i("LinkMicAnStatusClose", "anchor:" + getClass().getSimpleName() + ":close");
        // The uptime stamp is written before model.onClose runs; AnchorLinkMicImeOff writes the
        // same stamp in the same order before its own onClose call.
        statusMachine.roomContext.linkMicTime = SystemClock.uptimeMillis();
        statusMachine.model.onClose(linkUserInfo);
    }

    /**
     * 主播关闭连麦：主动关闭时先通知后台，成功后再关闭；否则直接关闭
     *
     * @param linkUserInfo 当前连麦用户数据
     */
    public void sendCloseLink(@Nullable final LinkUserInfo linkUserInfo, boolean isInitiative, boolean isFinishByOpenSDK) {
        // Without network an initiative close only shows a toast. No request is sent and
        // model.onClose is not called, so closeLink must be called again.
        if (isInitiative && !NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast("网络异常，请稍候重试", true, 0);
        } else {
            LogUtil.i("LinkMicAnStatusClose", "anchor:sendCloseLink:isInitiative:"+isInitiative+"isFinishByOpenSDK"+isFinishByOpenSDK);
            // Only an initiative close goes through the server; a non-initiative one takes the
            // else branch and closes at once, because the network check above applies only to
            // initiative closes.
            if(isInitiative){
                // With a null user or a uin of 0, nothing is sent and close is not called, so an
                // initiative close without a valid fan does nothing beyond the log lines.
                if(linkUserInfo != null && linkUserInfo.uin != 0){
                    LogUtil.i("LinkMicAnStatusClose", "anchor:sendCloseLink: uin:"+linkUserInfo.uin);
                    LinkMicProto.AnchorCancelLinkMicReq req = new LinkMicProto.AnchorCancelLinkMicReq();
                    req.roomid.set((int) statusMachine.roomContext.getMainRoomId());
                    // Sent as command 25088, sub-command 4, with the fan's uin as fans_uid and the
                    // main room id.
                    req.fans_uid.set(linkUserInfo.uin);
                    CsTask task = new CsTask()
                            .setCmd(25088)
                            .setSubCmd(4)
                            .setRecvCallback(new OnCsRecv() {
                                @Override
                                public void onRecv(byte[] data) {
                                    LinkMicProto.AnchorCancelLinkMicRsp rsp = new LinkMicProto.AnchorCancelLinkMicRsp();
                                    try {
                                        LogUtil.i("LinkMicAnStatusClose", "anchor:sendCloseLink:"+rsp.ret_code.get());
                                        rsp.mergeFrom(data);
                                        // Only a zero ret_code closes locally; any other code is
                                        // reported with the anchor and audience uids, and
                                        // model.onClose is not called.
                                        if(rsp.ret_code.get() == 0){
                                            close(linkUserInfo);
                                        }else{
                                            //上报错误码
                                            new RTReportTask().setAttrId(2231267)
                                                    .setCmd(25088)
                                                    .setSubCmd(4)
                                                    .addParam("ret_code", rsp.ret_code.get())
                                                    .addParam("anchor_uid", AppRuntime.getAccountInfo().getUid())
                                                    .addParam("audience_uid",linkUserInfo.uin)
                                                    .send();
                                        }
                                    } catch (InvalidProtocolBufferMicroException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setErrorCallback(new OnCsError() {
                                // Transport errors and timeouts are only logged and reported;
                                // neither calls close, so ending the link needs another closeLink
                                // call.
                                @Override
                                public void onError(int error, String msg) {
                                    LogUtil.i("LinkMicAnStatusClose", "anchor:sendCloseLink,onError"+error);

                                    //上报错误码
                                    new RTReportTask().setAttrId(2231267)
                                            .setCmd(25088)
                                            .setSubCmd(4)
                                            .addParam("onError", error)
                                            .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                            .addParam("audience_uid",linkUserInfo.uin)
                                            .send();
                                }
                            }).setTimeoutCallback(new OnCsTimeout() {
                                @Override
                                public void onTimeout() {
                                    LogUtil.i("LinkMicAnStatusClose", "anchor:sendCloseLink,onTimeout");

                                    //上报错误码
                                    new RTReportTask().setAttrId(2231267)
                                            .setCmd(25088)
                                            .setSubCmd(4)
                                            .addParam("onTimeout", 1)
                                            .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                            .addParam("audience_uid",linkUserInfo.uin)
                                            .send();
                                }
                            });
                    task.send(req.toByteArray());
                }
            }else{
                // No request and no network check; the model is closed at once, even when
                // linkUserInfo is null, which close accepts.
                close(linkUserInfo);
            }
        }
    }


}
