/*
 * Handles the wait between acceptance and video for an audience link. When the linked user is the
 * current account, it first fetches an upload signature from the server, stores it on the machine,
 * and only then tells the model that the link started; for any other user it tells the model at
 * once. A parse failure, network error or timeout on that fetch clears the stored signature and
 * hands the machine to the close status as non-initiative. Other events switch to the matching
 * status, while pauseVideo, switchOn and linkImeOff are ignored.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.linkmic.UploadAccessProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * 连麦视频等待类
 * 首次拿到uploadSig
 */
public class AudienceLinkMicLinking implements ILinkMicStatus
{
  /**
   * Owning machine; the fetched signature is written to its payload field, which the failure paths
   * reset to null.
   */
  private AudienceLinkMicStatusMachine machine;

  public AudienceLinkMicLinking(
          AudienceLinkMicStatusMachine machine)
  {
    this.machine = machine;
  }

  @Override
  public void switchOff(boolean isLandscape)
  {
    machine.setCurrentStatus(machine.switchOffStatus);
    machine.switchOff(isLandscape);
  }

  @Override
  public void switchOn(boolean isLandscape, LinkMicProto.LinkConfig config)
  {

  }

  @Override
  public void toggleVideo(boolean isOpen)
  {
    machine.setCurrentStatus(machine.requestStatus);
    machine.toggleVideo(isOpen);
  }

  @Override
  public void linking(LinkUserInfo linkUserInfo, boolean isLandscape)
  {
    LogUtil.i("LinkMicAuStatusLinking", "audience_linkmic:linking,uid:" + linkUserInfo.uin);
    // Compares the linked user's uin with the logged-in uid; only a match needs an upload
    // signature before the model is notified.
    if (linkUserInfo.uin == AppRuntime.getAccountInfo().getUid())
    {
      // 自己上麦，先获取uploadSig
      requestUploadSig(linkUserInfo);
    }
    else
    {
      LogUtil.i("LinkMicAuStatusLinking", "audience:linking,uin" + linkUserInfo.uin);

      notifyLinkUser(linkUserInfo);
    }
  }

  private void notifyLinkUser(LinkUserInfo linkUserInfo)
  {
    // Single place where this status tells the model a link started, used by both the direct path
    // and the signature-success path.
    machine.model.onLinking(linkUserInfo);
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
    machine.setCurrentStatus(machine.idleStatus);
    machine.configure(isLandscape, config);
  }

  /**
   * 发送消息 获取uploadSig
   */

  private void requestUploadSig(final LinkUserInfo linkUserInfo)
  {
    // When audience link-mic is blocked, the method returns with no request, no model notification
    // and no status change, so the machine stays in linking.
    if (!LinkMicBlockUtil.getInstance().isAudienceLinkMicEnabled())
    {
      return;
    }
    LogUtil.i("LinkMicAuStatusLinking", "audience_linkmic:getUploadSig");

    UploadAccessProto.GetOpensdkSigReq req = new UploadAccessProto.GetOpensdkSigReq();
    req.roomid.set((int) machine.roomContext.getMainRoomId());
    req.anchor_uid.set(machine.roomContext.getAnchorUid());
    // Command 16423, sub-command 2 fetches the signature; the room id is cast to int, so only its
    // low 32 bits are sent.
    CsTask cstask = new CsTask()
        .setCmd(16423)
        .setSubCmd(2)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data)
          {
            UploadAccessProto.GetOpensdkSigRsp rsp = new UploadAccessProto.GetOpensdkSigRsp();
            try
            {
              rsp.mergeFrom(data);
              // A result of 0 is success. The signature bytes are stored in machine.payload before
              // the model is notified, so they are already set when onLinking runs.
              if (rsp.result.get() == 0)
              {
                machine.payload = rsp.sig.get().toByteArray();
                LogUtil.i("LinkMicAuStatusLinking", "audience:getUploadSig:" + machine.payload);

                // 连麦
                notifyLinkUser(linkUserInfo);
                // for real time report
                new RTReportTask()
                    .setAttrId(2231258)
                    .setCmd(36863)
                    .setSubCmd(1)
                    .addParam("uid", AppRuntime.getAccountInfo().getUid())
                    .send();
              } else
              {
                // for real time report
                new RTReportTask()
                    .setAttrId(2231259)
                    .setCmd(16423)
                    .setSubCmd(2)
                    .addParam("uid", AppRuntime.getAccountInfo().getUid())
                    .addParam("ret_code", rsp.result.get())
                    .send();
                // A non-zero result is only reported, as a realtime failure and a start_failed
                // event carrying the code. Unlike the exception, error and timeout paths, no toast
                // is shown, payload is not cleared and the status stays linking.
                ReportTask reportTask = new ReportTask()
                    .setModule("video")
                    .setAction("start_failed")
                    .put("obj1", 0)
                    .put("obj2", rsp.result.get())
                    .put("anchor", machine.roomContext.getAnchorUid())
                    .put("roomid", machine.roomContext.getMainRoomId());
                reportTask.send();
              }
            } catch (InvalidProtocolBufferMicroException e)
            {
              // A reply that cannot be parsed counts as a failed start. payload is cleared, the
              // current status is set to closeStatus, and closeLink is called with isInitiative
              // false, which AudienceLinkMicClose handles locally without a server call.
              e.printStackTrace();
              UIUtil.showToast("服务器超时，连麦失败", true, 0);
              machine.payload = null;
              machine.setCurrentStatus(machine.closeStatus);
              machine.closeLink(linkUserInfo, false, false);
              // for real time report
              new RTReportTask()
                  .setAttrId(2231259)
                  .setCmd(16423)
                  .setSubCmd(2)
                  .addParam("InvalidProtocolBufferMicroException", 1)
                  .addParam("uid", AppRuntime.getAccountInfo().getUid())
                  .send();
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s)
          {
            LogUtil.i("LinkMicAuStatusLinking", "audience_linkmic:onError:" + i);
            machine.payload = null;
            machine.setCurrentStatus(machine.closeStatus);
            machine.closeLink(linkUserInfo, false, false);
            // The server's error text is shown only if present; unlike the timeout path there is
            // no fallback toast, and the start_failed report carries the error code as obj2.
            if (!TextUtils.isEmpty(s))
            {
              UIUtil.showToast(s, true, 0);
            }
            // for real time report
            new RTReportTask()
                .setAttrId(2231259)
                .setCmd(16423)
                .setSubCmd(2)
                .addParam("onError", i)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .send();
            ReportTask reportTask = new ReportTask()
                .setModule("video")
                .setAction("start_failed")
                .put("obj1", 0)
                .put("obj2", i)
                .put("anchor", machine.roomContext.getAnchorUid())
                .put("roomid", machine.roomContext.getMainRoomId());
            reportTask.send();
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout()
          {
            LogUtil.i("LinkMicAuStatusLinking", "audience_linkmic:onTimeout:");
            // Same teardown as the error path, followed by the fixed server-timeout toast.
            machine.payload = null;
            machine.setCurrentStatus(machine.closeStatus);
            machine.closeLink(linkUserInfo, false, false);
            UIUtil.showToast("服务器超时，连麦失败", true, 0);
            // for real time report
            new RTReportTask()
                .setAttrId(2231259)
                .setCmd(16423)
                .setSubCmd(2)
                .addParam("onTimeout", 1)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .send();
          }
        });
    cstask.send(req.toByteArray());
  }
}
