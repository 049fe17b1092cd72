/*
 * Handles the audience's request phase of link-mic: it sends the server request to join, reports
 * the outcome, and passes other events on to the matching status of the machine. toggleVideo is
 * the entry point: false sends a request with op 0, and true runs the local cancel path. Server
 * replies, errors and timeouts each end in a log, a realtime report and, on failure, a toast. Only
 * a success that echoes op 0 triggers the cancel path.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * 断开状态类，用于发起连麦和取消连麦。
 */
public class AudienceLinkMicCancel implements ILinkMicStatus
{

  /**
   * Owning machine; roomContext, model and the status slots are read through it.
   */
  private AudienceLinkMicStatusMachine machine;

  public AudienceLinkMicCancel(AudienceLinkMicStatusMachine machine)
  {
    this.machine = machine;
  }

  @Override
  public void switchOff(boolean isLandscape)
  {
    machine.setCurrentStatus(machine.switchOffStatus);
    machine.switchOff(isLandscape);
  }

  /**
   * switchOn and linkImeOff are ignored while a request is open.
   */
  @Override
  public void switchOn(boolean isLandscape, LinkMicProto.LinkConfig config)
  {

  }

  @Override
  public void toggleVideo(boolean isOpen)
  {
    // Example: toggleVideo(true) only tells the model and reports obj1 "0", with no server call;
    // toggleVideo(false) sends a FansLinkMicReq with op 0 and waits for the reply.
    if (isOpen)
    {
      sendCancelRequest();
    }
    else
    {
      sendLinkRequest(0);
    }
  }

  @Override
  public void linking(LinkUserInfo linkUserInfo, boolean isLandscape)
  {
    machine.setCurrentStatus(machine.linkingStatus);
    machine.linking(linkUserInfo, isLandscape);
  }

  @Override
  public void showVideo()
  {
    machine.setCurrentStatus(machine.showVideoStatus);
    machine.showVideo();

  }

  @Override
  public void pauseVideo()
  {
    machine.setCurrentStatus(machine.videoPauseStatus);
    machine.pauseVideo();
  }

  @Override
  public void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative, boolean isLandscape)
  {
    machine.setCurrentStatus(machine.closeStatus);
    machine.closeLink(linkUserInfo, isInitiative, isLandscape);
  }

  @Override
  public void linkImeOff(LinkUserInfo linkUserInfo)
  {

  }

  @Override
  public void configure(boolean isLandscape, LinkMicProto.LinkConfig config)
  {

    // The state is kept and the call dropped while the room context's initArgs (requesting) is true. Only with no
    // pending request does configure move to idleStatus.
    if (!machine.roomContext.roomContext.initArgs)
    {
      machine.setCurrentStatus(machine.idleStatus);
      machine.configure(isLandscape, config);
    }
  }

  /**
   * 通知取消连麦并上报。
   */
  private void sendCancelRequest()
  {
    LogUtil.i("LinkMicAuStatusCancel", "audience:linkCancelRequest");

    // The model may be null, so the report below is sent even when no model is attached.
    if (machine.model != null)
    {
      machine.model.onCancelRequest();
    }
    ReportTask reportTask = new ReportTask()
        .setModule("video")
        .setAction("user_close")
        .put("obj1", "0")
        .put("anchor", machine.roomContext.getAnchorUid())
        .put("roomid", machine.roomContext.getMainRoomId());
    reportTask.send();
  }

  /**
   * 发送连麦请求。
   * @param op 申请或取消
   */
  private void sendLinkRequest(int op)
  {
    LogUtil.i("LinkMicAuStatusCancel", "audience:sendLinkRequest:" + op);

    LinkMicProto.FansLinkMicReq req = new LinkMicProto.FansLinkMicReq();
    // The long main room id is cast to int to fit the request field, so only its low 32 bits are
    // sent.
    req.roomid.set((int)machine.roomContext.getMainRoomId());
    req.anchor_uid.set(machine.roomContext.getAnchorUid());
    req.op.set(op);
    // Command 25088 with sub-command 2 carries this request; the close request in
    // AudienceLinkMicClose uses the same command with sub-command 5.
    CsTask csTask = new CsTask()
        .setCmd(25088)
        .setSubCmd(2)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data)
          {
            LinkMicProto.FansLinkMicRsp rsp = new LinkMicProto.FansLinkMicRsp();
            try
            {
              rsp.mergeFrom(data);
              LogUtil.e("LinkMicAuStatusCancel", "audience:sendLinkRequest,result,ret_code:"
                  + rsp.ret_code.get() + ",op:" + rsp.op.get());

              // Only ret_code 0 counts as success, and the early return skips the toast; when op 0
              // is echoed back, the local cancel path also runs. A non-zero code, or data that
              // fails to parse, falls through to the generic network-error toast below.
              if (rsp.ret_code.get() == 0)
              {
                if (rsp.op.get() == 0)
                {
                  sendCancelRequest();
                  // for real time report
                  new RTReportTask()
                      .setAttrId(2231270)
                      .setCmd(36863)
                      .setSubCmd(1)
                      .addParam("uid", AppRuntime.getAccountInfo().getUid())
                      .send();
                }
                return;
              }
              // for real time report
              new RTReportTask()
                  .setAttrId(2231271)
                  .setCmd(25088)
                  .setSubCmd(2)
                  .addParam("ret_code", rsp.ret_code.get())
                  .addParam("uid", AppRuntime.getAccountInfo().getUid())
                  .send();
            }
            catch (InvalidProtocolBufferMicroException e)
            {
              e.printStackTrace();
            }
            UIUtil.showToast("网络异常，请稍后重试", true, 0);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s)
          {
            LogUtil.i("LinkMicAuStatusCancel", "audience:sendLinkRequest:onError:" + i);
            // Prefers the error text sent with the failure; TextUtils.isEmpty treats null and
            // empty alike, and both fall back to the generic toast.
            if (!TextUtils.isEmpty(s))
            {
              UIUtil.showToast(s, true, 0);
            }
            else
            {
              UIUtil.showToast("网络异常，请稍后重试", true, 0);
            }
            // for real time report
            new RTReportTask()
                .setAttrId(2231271)
                .setCmd(25088)
                .setSubCmd(2)
                .addParam("onError", i)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .send();
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout()
          {
            // A timeout gets the same generic toast, and its report flags onTimeout instead of a
            // code; neither this nor the other failure paths change the current status.
            LogUtil.i("LinkMicAuStatusCancel", "audience:sendLinkRequest:onTimeout");
            UIUtil.showToast("网络异常，请稍后重试", true, 0);
            new RTReportTask()
                .setAttrId(2231271)
                .setCmd(25088)
                .setSubCmd(2)
                .addParam("onTimeout", 1)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .send();
          }
        });
    csTask.send(req.toByteArray());
  }
}
