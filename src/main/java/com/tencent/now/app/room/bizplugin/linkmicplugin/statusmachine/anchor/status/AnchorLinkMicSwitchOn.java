/*
 * Handles anchor link-mic requests while the switch is on, as one state of the shared
 * AnchorLinkMicStatusMachine. switchOn is acted on here. A pushed request opens the switch locally
 * through openLinkSwitch. A user request sends op 1 with a rebuilt link config to the server and
 * opens the switch only after a confirming response. linking, switchOff and linkImeOff move the
 * machine to their states and re-issue the call on it, and the other requests are ignored. Results
 * go to RTReportTask and toasts, and for rooms flagged isFromH5 they also go to an ExtensionCenter
 * callback.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status;

import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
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
import com.tencent.now.app.room.bizplugin.moreoperatorplugin.OpenAnchorMoreDialogEvent;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qui.NowDialogUtil;

/**
 * 连麦开启状态下，主播的合法操作
 *
 */

public class AnchorLinkMicSwitchOn implements ILinkMicStatus {
    /**
     * Owning machine, which supplies the room context, the model and the other states.
     */
    private AnchorLinkMicStatusMachine statusMachine;

    public AnchorLinkMicSwitchOn(AnchorLinkMicStatusMachine statusMachine) {
        this.statusMachine = statusMachine;
    }

    @Override
    public void switchOn(boolean isPush, LinkMicProto.LinkConfig linkConfig) {
        // Skipped entirely when gameStartTime is true.
        if (!statusMachine.roomContext.roomContext.gameStartTime) {
            // sdkType 0 is refused with a toast asking the anchor to broadcast through OpenSDK, so
            // neither the local path nor the server path runs.
            if (statusMachine.roomContext.roomContext.avInfo.sdkType == 0) {
                UIUtil.showToast("请使用OpenSDK开播", true, 0);
            } else {
                LogUtil.i("LinkMicAnStatusOn", "anchor:linkSwitchOn,isPush" + isPush);
                if (isPush) {
                    this.openLinkSwitch(linkConfig);
                } else {
                    this.sendSwitchRequest(1, linkConfig);
                }
            }
        }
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
        // linking leaves this state only when gameStartTime is true; when it is false the request
        // is dropped. This is the opposite of the flag check in switchOn.
        if (statusMachine.roomContext.roomContext.gameStartTime) {
            this.statusMachine.setCurrentStatus(statusMachine.linkingStatus);
            this.statusMachine.linking(linkUserInfo, checkTimeout);
        }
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
     * 开启连麦开关
     */
    private void openLinkSwitch(LinkMicProto.LinkConfig linkConfig) {
        // Guarded by LinkMicBlockUtil: when anchor link mic is not enabled nothing below runs,
        // including the report.
        LinkMicBlockUtil linkMicBlockUtil = LinkMicBlockUtil.getInstance();
        if (linkMicBlockUtil.isAnchorLinkMicEnabled()) {
            statusMachine.model.onSwitchOn();
            // A null config or an empty business title skips the chat message and the toast. The
            // model has already been told, though, and the report is still sent.
            if (linkConfig != null && !TextUtils.isEmpty(linkConfig.business.title.get())) {
                statusMachine.model.sendMessage(linkConfig.business.title.get());
                // Business ids 6 and 7 still send the title message and only leave out the toast.
                // For example, business_id 7 with a title sends the title with no toast.
                if (linkConfig.business.business_id.get() == 6
                        || linkConfig.business.business_id.get() == 7) {
                    // 业务 6、7 不提示
                } else {
                    UIUtil.showToast("你已开启连麦功能", true, 3);
                }
            }
            LogUtil.i("LinkMicAnStatusOn", "anchor:linkSwitchOn");

            //上报开启开关
            RTReportTask reportTask = new RTReportTask();
            reportTask.setAttrId(2231252).setCmd(36863).setSubCmd(1).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
        }
    }

    /**
     * 发送连麦开关请求
     */
    private void sendSwitchRequest(int op, final LinkMicProto.LinkConfig linkConfig) {
        // Without a network, the request is not sent and no report or H5 callback is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast("网络异常，请稍候重试", true, 0);
            return;
        }
        LogUtil.i("LinkMicAnStatusOn", "anchor:linkSwitchOn,sendLinkOnOff");
        LinkMicProto.AnchorLinkMicSwitchReq req = new LinkMicProto.AnchorLinkMicSwitchReq();
        req.op.set(op);
        // Room id is narrowed to int, as in the switch-off request.
        req.roomid.set((int) statusMachine.roomContext.getMainRoomId());
        // Builds a new LinkConfig that holds only media_type, model_type, time_limit and the
        // business id and data, copied from the caller's config; the business title is not sent.
        // linkConfig must be non-null here because its fields are read without a check.
        LinkMicProto.LinkConfig link_config = new LinkMicProto.LinkConfig();
        link_config.media_type.set(linkConfig.media_type.get());
        LinkMicProto.Model model = new LinkMicProto.Model();
        model.model_type.set(linkConfig.model.model_type.get());
        LinkMicProto.TimeLimitModel timeLimitModel = new LinkMicProto.TimeLimitModel();
        timeLimitModel.time_limit.set(linkConfig.model.time_limit_model.time_limit.get());
        model.time_limit_model.set(timeLimitModel);
        link_config.model.set(model);

        LinkMicProto.Business business = new LinkMicProto.Business();
        business.business_id.set(linkConfig.business.business_id.get());
        business.data.set(linkConfig.business.data.get());
        link_config.business.set(business);

        req.link_config.set(link_config);

        CsTask task = new CsTask();
        task.setCmd(25088).setSubCmd(1);
        task.setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] rsp) {
                LinkMicProto.AnchorLinkMicSwitchRsp anchorLinkMicSwitchRsp
                        = new LinkMicProto.AnchorLinkMicSwitchRsp();
                try {
                    // A malformed response is only printed in the catch; no toast, report or H5
                    // callback follows.
                    anchorLinkMicSwitchRsp.mergeFrom(rsp);
                    LogUtil.i("LinkMicAnStatusOn", "anchor:linkSwitchOn,sendLinkOnOff:" + anchorLinkMicSwitchRsp.ret_code.get());
                    if (anchorLinkMicSwitchRsp.ret_code.get() == 0) {
                        // A success carrying op 1 opens the switch with the link config returned
                        // in the response, not the one sent, so the server's title decides the
                        // chat message and the toast.
                        if (anchorLinkMicSwitchRsp.op.get() == 1) {
                            openLinkSwitch(anchorLinkMicSwitchRsp.link_config.get());
                            //连麦开启 回调
                            if (statusMachine.roomContext.roomContext.isFromH5) {
                                ExtensionData data = new ExtensionData();
                                data.putInt("cmd", 1);
                                data.putString("status", "2");
                                ExtensionCenter.dispatch("acroosH5callback", data);
                            }
                        }

                    } else {
                        //上报开启开关失败
                        RTReportTask reportTask = new RTReportTask();
                        // Any non-zero ret_code is reported with its code before the H5 callback
                        // and the dialog.
                        reportTask.setAttrId(2231253).setCmd(25088).setSubCmd(1)
                                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                                .addParam("ret_code", anchorLinkMicSwitchRsp.ret_code.get()).send();

                        //连麦开启失败 回调
                        if (statusMachine.roomContext.roomContext.isFromH5) {
                            ExtensionData data = new ExtensionData();
                            data.putInt("cmd", 1);
                            data.putString("status", "3");
                            ExtensionCenter.dispatch("acroosH5callback", data);
                        }

                        // ret_code 100030 also shows a dialog saying voice speaking is on and link
                        // mic cannot start. Its confirm button posts OpenAnchorMoreDialogEvent,
                        // and the cancel button has no listener.
                        if (anchorLinkMicSwitchRsp.ret_code.get() == 100030) {
                            NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), null,
                                    "已开启语音发言，无法开启连麦，是否关闭语音发言？",
                                    "取消", "去关闭", null, (dialog, which) ->
                                            EventCenter.post(new OpenAnchorMoreDialogEvent ())
                            ).show();
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                //连麦开启失败 回调
                if (statusMachine.roomContext.roomContext.isFromH5) {
                    ExtensionData data = new ExtensionData();
                    data.putInt("cmd", 1);
                    data.putString("status", "3");
                    ExtensionCenter.dispatch("acroosH5callback", data);
                }

                LogUtil.i("LinkMicAnStatusOn", "anchor:linkSwitchOn,sendLinkOnOff,onError" + errorCode);
                // Unlike switch-off, an empty errorMsg shows no toast here, though the failure is
                // still reported.
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg, true, 0);
                }
                //上报开启开关失败
                RTReportTask reportTask2 = new RTReportTask();
                reportTask2.setAttrId(2231253).setCmd(25088).setSubCmd(1)
                        .addParam("uid", AppRuntime.getAccountInfo().getUid())
                        .addParam("onError", errorCode).send();
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                //连麦开启失败 回调
                if (statusMachine.roomContext.roomContext.isFromH5) {
                    ExtensionData data = new ExtensionData();
                    data.putInt("cmd", 1);
                    data.putString("status", "3");
                    ExtensionCenter.dispatch("acroosH5callback", data);
                }
                LogUtil.i("LinkMicAnStatusOn", "anchor:linkSwitchOn,sendLinkOnOff,onTimeout");
                // A timeout toasts a connection-timeout message and reports the failure with
                // onTimeout set to 1.
                UIUtil.showToast("网络连接超时", true, 0);
                //上报开启开关失败
                RTReportTask reportTask2 = new RTReportTask();
                reportTask2.setAttrId(2231253).setCmd(25088).setSubCmd(1)
                        .addParam("uid", AppRuntime.getAccountInfo().getUid())
                        .addParam("onTimeout", 1).send();
            }
        }).send(req.toByteArray());
    }
}
