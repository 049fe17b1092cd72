/*
 * Holds the audience's "requesting" step of the link-mic status machine. configure either restarts
 * the wait timer, shows a toast, or checks camera and microphone access and then sends the link
 * request. The server reply to that request is decoded in a callback. Success starts the wait
 * timer through the machine's model. Other return codes open a credit, verification or level
 * dialog, or a toast. The other calls switch the machine's current status to a different state
 * object and then hand the same call back to the machine. The statusMachine's context, model and
 * roomContext are shared with the other states, and waitTime is rewritten by each successful
 * reply.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.status;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.flowutils.DeviceInfoUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.credit.UserCreditBizLogic;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.ILinkMicStatus;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.baseactivity.BasePermissionActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.qui.NowDialogUtil;

/**
 * Declares camera and audio recording as required permissions for this state, with no rationale
 * shown.
 */
@PermissionRequired(permissions = {Manifest.permission.CAMERA,
                             Manifest.permission.RECORD_AUDIO}, showRationale = false)
public class AudienceLinkMicRequesting implements ILinkMicStatus {

  // Wait timeout in milliseconds. It starts at 300000 (300 s) and is replaced after a successful
  // op 1 reply. configure(update=true) reuses the latest value.
  private int waitTime = 300000;

  private AudienceLinkMicStatusMachine statusMachine;

  public AudienceLinkMicRequesting(AudienceLinkMicStatusMachine statusMachine) {
    this.statusMachine = statusMachine;
  }


  // Turning link-mic on has no effect while a request is pending.
  @Override
  public void switchOn(boolean shouldConfigure, LinkMicProto.LinkConfig linkConfig) {

  }

  @Override
  public void switchOff(boolean shouldClose) {
    // The current status is changed before the call is handed back, so the machine handles
    // switchOff with switchOffStatus current. closeLink, linking, showVideo and pauseVideo below
    // follow the same order.
    statusMachine.setCurrentStatus(statusMachine.switchOffStatus);
    statusMachine.switchOff(shouldClose);
  }

  @Override
  public void configure(boolean update, LinkMicProto.LinkConfig linkConfig) {
    // update=true only restarts the timer with the stored waitTime and sends nothing. Otherwise
    // initArgs set means "already applied" and loadingCount set means "already linked"; either
    // shows a toast and sends nothing. Only when both are clear is a new request sent.
    LogUtil.i("LinkMicAuStatusReq",
        "audience" + ":linkRequesting");
    if (update) {
      startWaitTimer(waitTime);
    } else {
      if (statusMachine.roomContext.roomContext.initArgs) {
        UIUtil.showToast("已申请连麦，等待主播接受", true, 3);
      } else if (statusMachine.roomContext.roomContext.loadingCount.get()) {
        UIUtil.showToast("正在与主播连麦啦！", true, 3);
      } else {
        requestLinkWithPermission(linkConfig);
      }
    }

  }

  @Override
  public void toggleVideo(boolean view) {
    // Acts only when initArgs is set; otherwise the toggle is dropped.
    if (statusMachine.roomContext.roomContext.initArgs) {
      statusMachine.setCurrentStatus(statusMachine.requestStatus);
      statusMachine.toggleVideo(view);
    }
  }

  @Override
  public void linking(LinkUserInfo hostInfo, boolean should) {
    statusMachine.setCurrentStatus(statusMachine.linkingStatus);
    statusMachine.linking(hostInfo, should);
  }

  @Override
  public void showVideo() {
    statusMachine.setCurrentStatus(statusMachine.showVideoStatus);
    statusMachine.showVideo();
  }

  @Override
  public void pauseVideo() {
    statusMachine.setCurrentStatus(statusMachine.videoPauseStatus);
    statusMachine.pauseVideo();
  }

  @Override
  public void closeLink(LinkUserInfo hostInfo, boolean byHost, boolean cleared) {
    statusMachine.setCurrentStatus(statusMachine.closeStatus);
    statusMachine.closeLink(hostInfo, byHost, cleared);
  }

  @Override
  public void linkImeOff(LinkUserInfo linkUserInfo) {

  }


  /**
   * 检查权限（android6.0以上）
   * 6.0以下检查相机状态
   */
  public void requestLinkWithPermission(LinkMicProto.LinkConfig config) {
    // Both a context and a config are needed. If either is null the method returns without sending
    // anything and without a toast.
    if (statusMachine.context == null || config == null) {
      return;
    }
    // API 23 and up checks runtime permissions. media_type 0 needs camera and audio, and
    // media_type 1 needs audio only. Any other media_type does nothing. If a permission is
    // missing, the activity's permission check is triggered instead of sending. The casts assume
    // context is a BasePermissionActivity.
    if (Build.VERSION.SDK_INT >= 23) {
      if (config.media_type.get() == 0) {
        if ((((BasePermissionActivity) (statusMachine.context)).isPermissionGranted(
            Manifest.permission.CAMERA)
            && (((BasePermissionActivity) (statusMachine.context)).isPermissionGranted(
            Manifest.permission.RECORD_AUDIO)))) {
          // Every request sent from this class uses op 1.
          sendLinkRequest(1, config);
        } else {
          ((BasePermissionActivity) (statusMachine.context)).checkPermissionState(
              new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, false
          );
        }
      } else if (1 == config.media_type.get()) {
        if (((BasePermissionActivity) (statusMachine.context)).isPermissionGranted(
            Manifest.permission.RECORD_AUDIO)) {
          sendLinkRequest(1, config);
        } else {
          ((BasePermissionActivity) (statusMachine.context)).checkPermissionState(
              new String[]{Manifest.permission.RECORD_AUDIO}, false
          );
        }
      }
    } else {
      // Below API 23 there are no runtime grants. For media_type 0 the camera is probed through
      // DeviceInfoUtil, and a camera dialog is shown if it is not usable. media_type 1 sends with
      // no check.
      if (config.media_type.get() == 0) {
        boolean isCameraOpen = DeviceInfoUtil.getCameraIsCanUse();
        if (isCameraOpen) {
          sendLinkRequest(1, config);
        } else {
          MediaUtils.showCameraDialog(((BasePermissionActivity) (statusMachine.context)),
              false);
        }
      } else if (1 == config.media_type.get()) {
        sendLinkRequest(1, config);
      }
    }
  }

  /**
   * 启动超时计数器，时间为waitTime
   */
  private void startWaitTimer(long duration) {
    // Passes the duration, in milliseconds, to model.onRequesting. It does nothing if the model is
    // null.
    LogUtil.e("LinkMicAuStatusReq",
        "audience" + ":linkRequesting");
    if (statusMachine.model != null) {
      statusMachine.model.onRequesting(duration);
    }
  }


  private void sendLinkRequest(int op, final LinkMicProto.LinkConfig config) {
    LogUtil.i("LinkMicAuStatusReq",
        "audience" + ":sendLinkRequest:"
            + op);
    if (!NetworkUtil.isNetworkAvailable()) {
      UIUtil.showToast("网络异常，请稍候重试", true, 0);
    }

    // roomid is narrowed to int from the main room id. media_type is copied only when the config
    // has it set, so otherwise the request carries no media_type.
    LinkMicProto.FansLinkMicReq req = new LinkMicProto.FansLinkMicReq();
    req.roomid.set((int) statusMachine.roomContext.getMainRoomId());
    req.anchor_uid.set(statusMachine.roomContext.getAnchorUid());
    req.op.set(op);
    if (config != null && config.media_type.has()) {
      req.media_type.set(config.media_type.get());
    }

    // The reply, a transport error or a timeout arrives through exactly one of the three callbacks
    // set below. None of them changes the current status.
    new CsTask().setCmd(25088)
        .setSubCmd(2)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            try {
              final LinkMicProto.FansLinkMicRsp rsp = new LinkMicProto.FansLinkMicRsp();
              // If decoding fails, the catch below only prints the stack trace, so the user sees
              // nothing.
              rsp.mergeFrom(data);

              LogUtil.i("LinkMicAuStatusReq",
                  "audience" + ":sendLinkRequest,result,ret_code:"
                      + rsp.ret_code.get() + ",op:" + rsp.op.get());
              // Code 0 acts only when op is 1; code 0 with any other op is ignored.
              if (rsp.ret_code.get() == 0) {
                if (rsp.op.get() == 1) {
                  UIUtil.showToast("已申请连麦，等待主播接受", true, 3);
                  // The server gives seconds. For example, wait_time 60 becomes 60000 ms, and that
                  // value also becomes the default for later update calls.
                  waitTime = rsp.wait_time.get() * 1000;
                  startWaitTimer(waitTime);//启动计数器
                  new RTReportTask().setAttrId(
                      2231254).setCmd(
                      36863).setSubCmd(1).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
                }
              } else if (rsp.ret_code.get() == 13001) {
                // 信用分不足不能连麦
                String errMsg = rsp.err_msg.get().toString();
                // Each failure branch prefers the server's err_msg and uses a built-in default
                // only when it is empty.
                if (TextUtils.isEmpty(errMsg)) {
                  errMsg = "您的信用分不足，无法连麦";
                }
                // Code 13001 shows the credit dialog and reports the code.
                UserCreditBizLogic.showCreditDialog(statusMachine.context, errMsg, 3);
                new RTReportTask().setAttrId(
                    2231255).setCmd(25088)
                    .setSubCmd(2)
                    .addParam("ret_code", rsp.ret_code.get())
                    .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
              } else if (rsp.ret_code.get() == 100006) {
                // 手机号未验证
                String errMsg = rsp.err_msg.get().toString();
                if (TextUtils.isEmpty(errMsg)) {
                  errMsg = "请先完成【手机认证】后进行连麦";
                }
                // Without a context, neither the phone verification dialog nor its report is
                // produced.
                if (statusMachine.context != null) {
                  NowDialogUtil.createDialog(statusMachine.context,
                      null, errMsg, "取消", "去认证",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          if (dialog != null) {
                            dialog.dismiss();
                          }
                        }
                      },
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // 拉起web，进入手机验证
                          if (statusMachine != null) {
                            // The positive button opens the verification page in WebActivity
                            // through the "url" extra. The negative button only dismisses the
                            // dialog.
                            StartWebViewHelper.startWebView(statusMachine.context,
                                new Intent(
                                    statusMachine.context,
                                    WebActivity.class).putExtra("url",
                                    "https://app.example/mobile/verify_phone.html?_ha=0&entrance=1&_bid=2334"));
                          }
                        }
                      }
                  ).show();
                  new RTReportTask().setAttrId(
                      2231255).setCmd(25088)
                      .setSubCmd(2)
                      .addParam("ret_code", 100006)
                      .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
                }
              } else if (rsp.ret_code.get() == 100008) {
                // 实名未验证
                String errMsg = rsp.err_msg.get().toString();
                if (TextUtils.isEmpty(errMsg)) {
                  errMsg = "请先完成【实名认证】后进行连麦";
                }
                // Code 100008 follows the same steps as 100006, with a different default message
                // and page.
                if (statusMachine.context != null) {
                  NowDialogUtil.createDialog(statusMachine.context,
                      null, errMsg, "取消", "去认证",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          if (dialog != null) {
                            dialog.dismiss();
                          }
                        }
                      },
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // 拉起web，进入实名验证
                          if (statusMachine != null) {
                            StartWebViewHelper.startWebView(statusMachine.context,
                                (new Intent(statusMachine.context, WebActivity.class))
                                    .putExtra("url",
                                        "https://app.example/mobile/verify_identity.html?_ha=0&entrance=1&_bid=2334"));
                          }
                        }
                      }
                  ).show();
                  new RTReportTask().setAttrId(
                      2231255).setCmd(25088)
                      .setSubCmd(2)
                      .addParam("ret_code", 100008)
                      .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
                }
              } else if (rsp.ret_code.get() == 100009) {
                // 观众等级3级才开放处理
                String errMsg = rsp.err_msg.get().toString();
                if (TextUtils.isEmpty(errMsg)) {
                  errMsg = "连麦功能对等级3级以上的用户开放，快去升级吧!";
                }
                // Code 100009 shows a dialog with one confirm button and no context check.
                NowDialogUtil.createDialog(statusMachine.context,
                    null, errMsg, "确定", true).show();
                new RTReportTask().setAttrId(
                    2231255).setCmd(25088)
                    .setSubCmd(2)
                    .addParam("ret_code", 100009)
                    .addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
              } else {
                // 其他原因为错误，浮层显示后台返回的错误原因
                String errMsg = rsp.err_msg.get().toString();
                // Any other code shows a toast only when the server sent a message; an empty
                // message leaves the user with no feedback.
                if (!TextUtils.isEmpty(errMsg)) {
                  UIUtil.showToast(errMsg, true, 0);
                }
              }

            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String errMsg) {
            // A transport error is logged and reported with its errCode, and its message is shown
            // as a toast only when it is non-empty.
            LogUtil.i("LinkMicAuStatusReq",
                "audience" + ":linkRequesting,onError:"
                    + errCode);
            new RTReportTask()
                .setAttrId(2231255)
                .setCmd(25088)
                .setSubCmd(2)
                .addParam("onError", errCode)
                .addParam("uid", AppRuntime.getAccountInfo().getUid())
                .send();
            if (!TextUtils.isEmpty(errMsg)) {
              UIUtil.showToast(errMsg, true, 0);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            // A timeout is only logged and reported; nothing is shown to the user.
            LogUtil.i("LinkMicAuStatusReq",
                "audience" + ":linkRequesting,onTimeout");
            new RTReportTask().setAttrId(
                2231255).setCmd(
                25088).setSubCmd(2).addParam("onTimeout", 1).addParam("uid",
                AppRuntime.getAccountInfo()
                    .getUid()).send();
          }
        })
        .send(req.toByteArray());
  }
}
