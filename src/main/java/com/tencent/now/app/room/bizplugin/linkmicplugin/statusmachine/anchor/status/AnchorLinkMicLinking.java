/*
 * Drives the anchor's linking status: it either accepts a fan's request through the server or
 * starts a link directly, then watches the link with UI-thread timers until video shows, video
 * pauses or the link ends. Starting the link posts a 15-second timer that reports an unstable
 * network and, when room audio is off, a further 5-second timer that closes the link as an
 * initiative close. showVideo, pauseVideo, closeLink and switchOff cancel the pending timers
 * before moving the machine on. Server failures fall back to retryLink, which posts a list refresh
 * and closes non-initiatively.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.RetryGetListEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qui.NowDialogUtil;

/**
 * 主持人连麦状态机linking状态
 */

public class AnchorLinkMicLinking implements ThreadCenter.HandlerKeyable, ILinkMicStatus {
    private AnchorLinkMicStatusMachine statusMachine;
    /**
     * Last user passed to linking; endLinkTask closes this user because the timer has no argument
     * of its own.
     */
    private LinkUserInfo linkUser;
    /**
     * Set when the 15-second timer fires; showVideo reads it to report a late start, and both
     * showVideo and cancelLinkingTimers clear it.
     */
    private boolean timedOut = false;

    public AnchorLinkMicLinking(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isInitiative, LinkMicProto.LinkConfig payload) {

    }

    @Override
    public void switchOff(boolean isInitiative) {
        // Cancelling first stops a pending endLinkTask from closing a link after the machine has
        // switched off.
        cancelLinkingTimers();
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
        this.linkUser = linkUserInfo;
        // true starts the link timers without a request; false first asks the server, and the
        // timers start only after a zero ret_code.
        if (isAgree) {
            startLinking(linkUserInfo);
        } else {
            sendAgreeLink(linkUserInfo);
        }
    }

    @Override
    public void showVideo() {

        // The timers are removed here directly, not through cancelLinkingTimers, because timedOut
        // must be read before it is cleared.
        ThreadCenter.removeUITask(this, unstableTimeoutTask);
        ThreadCenter.removeUITask(this, endLinkTask);
        // Example: with audio off, video shows 17 seconds after startLinking, so the 15-second
        // timer has fired but the 20-second close has not; the model gets error 4 and the machine
        // then moves to showVideoStatus.
        if (timedOut) {
            if (statusMachine.model != null) {
                statusMachine.model.onLinkError(4, "");
            }
            timedOut = false;
        }
        statusMachine.setCurrentStatus(statusMachine.showVideoStatus);
        statusMachine.showVideo();
    }

    @Override
    public void pauseVideo() {
        cancelLinkingTimers();
        statusMachine.setCurrentStatus(statusMachine.videoPauseStatus);
        statusMachine.pauseVideo();
    }

    @Override
    public void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative,
                          boolean isFinishByOpenSDK) {
        // Cancelling first keeps endLinkTask from firing a second close after this one.
        cancelLinkingTimers();
        statusMachine.setCurrentStatus(statusMachine.closeStatus);
        statusMachine.closeLink(linkUserInfo, isInitiative, isFinishByOpenSDK);
    }

    /**
     * Shared by switchOff, pauseVideo and closeLink; removal uses this object as the key the tasks
     * were posted with.
     */
    private void cancelLinkingTimers() {
        ThreadCenter.removeUITask(this, unstableTimeoutTask);
        ThreadCenter.removeUITask(this, endLinkTask);
        timedOut = false;
    }

    @Override
    public void linkImeOff(LinkUserInfo linkUserInfo) {
        statusMachine.setCurrentStatus(statusMachine.imeOffStatus);
        statusMachine.linkImeOff(linkUserInfo);
    }


    /**
     * 建立连接超时：提示用户网络不稳定
     */
    private Runnable unstableTimeoutTask = new Runnable() {
        // Runs on the UI thread 15000 ms after startLinking unless it is removed first.
        @Override
        public void run() {
            if (statusMachine.model != null) {
                statusMachine.model.onLinkError(860001, "用户网络不稳定");
            }
            timedOut = true;
            // With audio on, only the warning is shown; with audio off, endLinkTask follows 5000
            // ms later, 20 seconds after startLinking in all.
            if (!statusMachine.roomContext.roomContext.isAudioOn) {
                ThreadCenter.postDelayedUITask(AnchorLinkMicLinking.this, endLinkTask, 5000L);
            }
        }
    };

    private Runnable endLinkTask = new Runnable() {
        @Override
        public void run() {
            if (statusMachine.model != null) {
                statusMachine.model.onLinkError(860001, "用户网络不稳定\n结束连麦");
            }
            // An initiative close, so after the move to closeStatus AnchorLinkMicClose takes the
            // server cancel-request path instead of closing locally.
            closeLink(linkUser, true, false);
        }
    };

    /**
     * Both timers are posted with this object as the key, which lets ThreadCenter.removeUITask(this,
     * ...) in showVideo cancel them.
     */
    private void startLinking(final LinkUserInfo linkUserInfo) {
        LogUtil.i("LinkMicAnStatusLinking", "anchor:linking");
        //如果15秒还没建立连接，则提示用户网络不稳定
        ThreadCenter.postDelayedUITask(this, unstableTimeoutTask, 15000L);
        // The timer is posted before model.onLinking, so the time onLinking takes counts toward
        // the 15 seconds.
        statusMachine.model.onLinking(linkUserInfo);
    }

    /**
     * 主播同意连麦
     */
    public void sendAgreeLink(final LinkUserInfo linkUserInfo) {
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast("网络异常，请稍候重试", true, 0);
        }
        LogUtil.i("LinkMicAnStatusLinking", "anchor:sendAgreeLink");
        LinkMicProto.AnchorAllowLinkMicReq req = new LinkMicProto.AnchorAllowLinkMicReq();
        req.fans_uid.set(linkUserInfo.uin);
        req.roomid.set((int) statusMachine.roomContext.getMainRoomId());
        // Command 25088, sub-command 3, carrying the fan's uin and the main room id.
        CsTask task = new CsTask()
                .setCmd(25088)
                .setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LinkMicProto.AnchorAllowLinkMicRsp rsp = new LinkMicProto.AnchorAllowLinkMicRsp();
                        try {
                            rsp.mergeFrom(data);
                            LogUtil.i("LinkMicAnStatusLinking", "sendAgreeLink:"+rsp.ret_code.get());
                            if (rsp.ret_code.get() == 0) {
                                LogUtil.i("LinkMicAnStatusLinking", "sendAgreeLink logourl:" + linkUserInfo.pushUrl);
                                // The server's link_mic_id becomes the user's sessionKey before
                                // startLinking hands the user to model.onLinking, so the model
                                // receives the key.
                                linkUserInfo.sessionKey = rsp.link_mic_id.get();
                                startLinking(linkUserInfo);
                                new RTReportTask().setAttrId(2231256)
                                        .setCmd(36863)
                                        .setSubCmd(1)
                                        .addParam("timeout", 1)
                                        .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                        .send();
                            } else if (rsp.ret_code.get() == 10000) {
                                //该用户不在申请列表，无法进行连麦
                                NowDialogUtil.createDialog(statusMachine.context, null,
                                        "该用户不在申请列表，无法进行连麦", "确定", true).show();
                                LogUtil.e("LinkMicAnStatusLinking","ret code: 1000 ,该用户不在申请列表，无法进行连麦");
                                // ret_code 10000 gets a dialog, and other non-zero codes get a
                                // toast with err_msg when it is non-empty; both then give up
                                // through retryLink and report the code.
                                retryLink(linkUserInfo);
                                new RTReportTask().setAttrId(2231257)
                                        .setCmd(25088)
                                        .setSubCmd(3)
                                        .addParam("ret_code",10000)
                                        .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                        .send();
                            } else {
                                // An empty err_msg skips the toast and the log, but retryLink and
                                // the report still run.
                                String errorMsg = rsp.err_msg.get().toString();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    UIUtil.showToast(errorMsg, true, 0);
                                    LogUtil.e("LinkMicAnStatusLinking","ret code:" + rsp.ret_code.get() + ",errmsg:" + errorMsg);
                                }
                                retryLink(linkUserInfo);
                                new RTReportTask().setAttrId(2231257)
                                        .setCmd(25088)
                                        .setSubCmd(3)
                                        .addParam("ret_code",rsp.ret_code.get())
                                        .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                        .send();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A response that fails to parse closes non-initiatively, without the
                            // list refresh that retryLink would post.
                            closeLink(linkUserInfo,false,false);
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int error, String msg) {
                        LogUtil.i("LinkMicAnStatusLinking", "sendAgreeLink:onerror"+error);
                        // Transport errors and timeouts both give up through retryLink, report,
                        // and then show a toast.
                        retryLink(linkUserInfo);
                        new RTReportTask().setAttrId(2231257)
                                .setCmd(25088)
                                .setSubCmd(3)
                                .addParam("onError", error)
                                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                .send();
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg, true, 0);
                        }
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("LinkMicAnStatusLinking", "sendAgreeLink:onTimeout");
                        retryLink(linkUserInfo);
                        new RTReportTask().setAttrId(2231257)
                                .setCmd(25088)
                                .setSubCmd(3)
                                .addParam("onTimeout", 1)
                                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                .send();
                        UIUtil.showToast("网络连接超时", true, 0);
                    }
                });
        task.send(req.toByteArray());
    }

    /**
     * 重新拉取列表并关闭本次连麦
     */
    private void retryLink(final LinkUserInfo linkUserInfo) {
        // RetryGetListEvent is posted before closeLink moves to closeStatus. The close is
        // non-initiative, so no cancel request is sent, and AnchorLinkMicClose closes locally even
        // without network.
        LogUtil.e("LinkMicAnStatusLinking", "retryGetListAndReLink()" + linkUserInfo);
        //重新拉取列表
        EventCenter.post(new RetryGetListEvent());
        closeLink(linkUserInfo, false, false);
    }


}
