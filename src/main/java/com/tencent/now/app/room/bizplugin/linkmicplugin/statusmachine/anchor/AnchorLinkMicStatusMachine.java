/*
 * Builds the anchor-side set of link-mic statuses and, on resume, asks the server to switch
 * link-mic off if the machine is not in its switch-off status. Each status receives this machine
 * so it can change the current status and send events on. The switch-off request reports its
 * outcome only through logs and an error toast, and its response never changes the current status.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.BaseLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicClose;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicImeOff;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicLinking;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicShowVideo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicSwitchOff;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicSwitchOn;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.status.AnchorLinkMicVideoPause;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class AnchorLinkMicStatusMachine extends BaseLinkMicStatusMachine {
    //初始化连麦状态
    @Override
    public void createStatuses() {
        // Only these seven fields are assigned, so idleStatus and requestStatus stay null for the
        // anchor, and setCurrentStatus would ignore a move to either of them.
        switchOffStatus = new AnchorLinkMicSwitchOff(this);
        switchOnStatus = new AnchorLinkMicSwitchOn(this);
        linkingStatus = new AnchorLinkMicLinking(this);
        showVideoStatus = new AnchorLinkMicShowVideo(this);
        videoPauseStatus = new AnchorLinkMicVideoPause(this);
        closeStatus = new AnchorLinkMicClose(this);
        imeOffStatus = new AnchorLinkMicImeOff(this);
    }

    @Override
    public void onResume() {
        // Compares by identity with the switchOffStatus instance built in createStatuses; any
        // other status, such as linking or showing video, triggers the request.
        if(getCurrentStatus() != switchOffStatus){
            //不是关闭状态时，通知后台关闭连麦
            sendLinkOnOff();
        }
        super.onResume();
    }

    /**
     * Sends command 25088, sub-command 1 with op 0 for the main room. A zero ret_code is only
     * logged, an error shows the server message as a toast when it is non-empty, and a timeout is
     * only logged; no outcome calls setCurrentStatus.
     */
    private void sendLinkOnOff(){
        LogUtil.i("LinkMicAnStatusBase", "anchor statusmachine:sendLinkOnOff");
        LinkMicProto.AnchorLinkMicSwitchReq req = new LinkMicProto.AnchorLinkMicSwitchReq();
        req.op.set(0);
        req.roomid.set((int) roomContext.getMainRoomId());

        CsTask task = new CsTask()
                .setCmd(25088)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LinkMicProto.AnchorLinkMicSwitchRsp rsp = new LinkMicProto.AnchorLinkMicSwitchRsp();
                        try {
                            // A response that fails to parse throws
                            // InvalidProtocolBufferMicroException, which is caught and printed, so
                            // nothing else happens.
                            rsp.mergeFrom(data);
                            LogUtil.i("LinkMicAnStatusBase", "anchor statusmachine:sendLinkOnOff:" +rsp.ret_code.get());
                            if (rsp.ret_code.get() == 0){
                                rsp.op.get();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int error, String msg) {
                        LogUtil.i("LinkMicAnStatusBase", "anchor statusmachine:sendLinkOnOff:onError"+error);
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg, true, 0);
                        }
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("LinkMicAnStatusBase", "anchor statusmachine:sendLinkOnOff:onTimeout");

                    }
                });
        task.send(req.toByteArray());
    }

}
