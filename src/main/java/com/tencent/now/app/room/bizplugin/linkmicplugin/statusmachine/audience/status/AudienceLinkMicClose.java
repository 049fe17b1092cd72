/*
 * Ends an audience link-mic session: it decides whether the end must be confirmed by the server or
 * can be applied locally, then informs the model, clears the link timer and reports a
 * user-initiated close. closeLink is the entry point. sendCloseLink sends the request and calls
 * close only on success, while the other paths call close directly. Video events are ignored here,
 * and configure, toggleVideo, linking and switchOff move the machine to the matching status.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import android.os.SystemClock;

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
 * 连麦关闭类 用于连麦结束和取消 请求。
 */
public class AudienceLinkMicClose implements ILinkMicStatus {

  /**
   * Owning machine; close reads and resets its linkStartTime.
   */
  private AudienceLinkMicStatusMachine machine;

  public AudienceLinkMicClose(AudienceLinkMicStatusMachine machine) {
    this.machine = machine;
  }

  @Override
  public void switchOff(boolean isLandscape) {
    machine.setCurrentStatus(machine.switchOffStatus);
    machine.switchOff(isLandscape);
  }

  @Override
  public void switchOn(boolean isLandscape, LinkMicProto.LinkConfig config) {

  }

  @Override
  public void linking(LinkUserInfo linkUserInfo, boolean isLandscape) {
    machine.setCurrentStatus(machine.linkingStatus);
    machine.linking(linkUserInfo, isLandscape);
  }

  @Override
  public void showVideo() {

  }

  @Override
  public void pauseVideo() {

  }

  @Override
  public void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative, boolean isLandscape) {
    // A server round trip happens only when loadingCount is set and the close is initiative.
    // Example: closeLink(user, false, x) runs close locally; closeLink(user, true, x) with
    // loadingCount clear also runs close locally, passing false so no user_close report is sent.
    if (machine.roomContext.roomContext.loadingCount.get()) {
      LogUtil.i("LinkMicAuStatusClose",
          "audience_linkmic:sendCloseLink,isInitiative:" + String.valueOf(isInitiative));

      if (isInitiative) {
        sendCloseLink(linkUserInfo, isInitiative, isLandscape);
      } else {
        close(linkUserInfo, false, isLandscape);
      }
    } else {
      LogUtil.i("LinkMicAuStatusClose", "audience:linkClose");
      close(linkUserInfo, false, isLandscape);
    }
  }

  @Override
  public void linkImeOff(LinkUserInfo linkUserInfo) {

  }

  @Override
  public void configure(boolean isLandscape, LinkMicProto.LinkConfig config) {
    machine.setCurrentStatus(machine.idleStatus);
    machine.configure(isLandscape, config);
  }

  @Override
  public void toggleVideo(boolean isOpen) {
    machine.setCurrentStatus(machine.requestStatus);
    machine.toggleVideo(isOpen);
  }

  /**
   * 发送连麦结束请求。
   */
  private void sendCloseLink(final LinkUserInfo linkUserInfo, final boolean isInitiative,
      final boolean isLandscape) {
    // When machine or roomContext is null, no request is sent and close is never reached.
    if ((machine != null) && (machine.roomContext != null)) {
      LinkMicProto.FansCancelLinkMicReq req = new LinkMicProto.FansCancelLinkMicReq();
      req.roomid.set((int) machine.roomContext.getMainRoomId());
      req.anchor_uid.set(machine.roomContext.getAnchorUid());

      CsTask csTask = new CsTask()
          .setCmd(25088)
          .setSubCmd(5)
          .setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
              LinkMicProto.FansCancelLinkMicRsp rsp = new LinkMicProto.FansCancelLinkMicRsp();

              try {
                rsp.mergeFrom(data);

                LogUtil.i("LinkMicAuStatusClose",
                    "audience_linkmic:sendCloseLink,ret_code:" + rsp.ret_code.get());

                // Only ret_code 0 ends the link. close then runs with the caller's isInitiative,
                // which is true on this path, so the user_close report with obj1 "1" is sent. Any
                // other code, or data that fails to parse, shows a toast with the server's err_msg
                // appended and leaves the status unchanged.
                if (rsp.ret_code.get() == 0) {
                  close(linkUserInfo, isInitiative, isLandscape);
                  // for real time report
                  new RTReportTask()
                      .setAttrId(2231268)
                      .setCmd(36863)
                      .setSubCmd(1)
                      .addParam("uid", AppRuntime.getAccountInfo().getUid())
                      .send();
                  return;
                }
                // for real time report
                new RTReportTask()
                    .setAttrId(2231269)
                    .setCmd(25088)
                    .setSubCmd(5)
                    .addParam("ret_code", rsp.ret_code.get())
                    .addParam("uid", AppRuntime.getAccountInfo().getUid())
                    .send();
              } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
              }
              UIUtil.showToast("结束失败，请重试。" + rsp.err_msg.get(), false, 0);
            }
          })
          .setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
              // Network errors and timeouts only show a toast and report; close is not called, so
              // the model is not told the link ended.
              UIUtil.showToast("网络错误，请重试", false, 0);
              LogUtil.i("LinkMicAuStatusClose", "audience_linkmic:sendCloseLink,onError:" + i);
              // for real time report
              new RTReportTask()
                  .setAttrId(2231269)
                  .setCmd(25088)
                  .setSubCmd(5)
                  .addParam("onError", i)
                  .addParam("uid", AppRuntime.getAccountInfo().getUid())
                  .send();
            }
          })
          .setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
              UIUtil.showToast("网络超时，请检查网络", false, 0);
              LogUtil.i("LinkMicAuStatusClose", "audience_linkmic:sendCloseLink,onTimeout");
              // for real time report
              new RTReportTask()
                  .setAttrId(2231269)
                  .setCmd(25088)
                  .setSubCmd(5)
                  .addParam("onTimeout", 1)
                  .addParam("uid", AppRuntime.getAccountInfo().getUid())
                  .send();
            }
          });
      csTask.send(req.toByteArray());
    }
  }

  private void close(LinkUserInfo linkUserInfo, boolean isInitiative, boolean isLandscape) {
    if (machine.model != null) {
      // The model may be null; when it is set, it gets onClose before the timer is cleared. On
      // resume the machine passes null as the user.
      machine.model.onClose(linkUserInfo);
    }

    // The duration is measured only when loadingCount is set and a start time exists. Example: a
    // start of 5000 ms and a current time of 95000 ms give (95000 - 5000) / 1000 = 90 s. Resetting
    // the start to 0 makes a second close skip this block.
    if (machine.roomContext.roomContext.loadingCount.get() && machine.linkStartTime > 0) {
      long linkTime = (SystemClock.uptimeMillis() - machine.linkStartTime) / 1000;
      machine.linkStartTime = 0;
    }

    // Only an initiative close is reported; the local paths pass false, so this report fires only
    // after the server has confirmed the close.
    if (isInitiative) {
      // 主动断开埋点
      ReportTask reportTask = new ReportTask()
          .setModule("video")
          .setAction("user_close")
          .put("obj1", "1")
          .put("anchor", machine.roomContext.getAnchorUid())
          .put("roomid", machine.roomContext.getMainRoomId());
      reportTask.send();
    }
  }
}
