/*
 * Sends free-play seat and stage commands over ODCSChannel on behalf of one FreePlayGame.
 * Waiting-list commands go out as EditWaitingReq, guest-seat commands as EditVipReq, and the stage
 * switch as SetStageReq. Each has a Sink that answers the optional listener with false and -1 on
 * timeout, or with the server code otherwise. On code 0, handleResponse first parses the reply by
 * command and pushes the returned basic info and waiting info into the game's lists, so local
 * state is updated before the listener hears of success. applyForMic asks for the audio recording
 * permission before sending anything.
 */
package com.tencent.now.od.logic.game.freeplaygame;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.permission.PermissionCallback;
import com.tencent.now.app.web.webframework.permission.RequestPermission;
import com.tencent.now.framework.permission.support.PermissionsPageManager;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.R;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.qui.NowDialogUtil;

import free_play.nano.EditVipReq;
import free_play.nano.EditVipRsp;
import free_play.nano.EditWaitingReq;
import free_play.nano.EditWaitingRsp;
import free_play.nano.SetStageReq;
import free_play.nano.SetStageRsp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreePlayGameOperator implements IFreePlayGameOperator {

  private Logger logger = LoggerFactory.getLogger(FreePlayGameOperator.class.getSimpleName());
  /**
   * The game whose room id and lists the replies update.
   */
  private FreePlayGame game;

  public FreePlayGameOperator(FreePlayGame game) {
    this.game = game;
  }

  @Override
  public void applyForMic(final int seatType, final IGameOperator.IOperateResultListener listener, final Activity activity) {
    RequestPermission requestPermission =
        new RequestPermission()
            .setPermissions(new String[] { Manifest.permission.RECORD_AUDIO })
            .setRequestCode(12)
            .setCallback(new PermissionCallback() {
              @Override
              public void onPermissionDenied(List<String> permissionList, int requestCode) {
                NowDialogUtil.createDialog(activity, "", "你已拒绝读取录音权限，请到应用权限中打开", activity.getString(R.string.permission_request_cancel),
                    activity.getString(R.string.permission_request_goto_setting),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      }
                    },
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.RECORD_AUDIO)) {
                          applyForMic(seatType, listener, activity);
                        } else {
                          //跳转到应用权限页面
                          PermissionsPageManager.openPermissionPage(activity);
                        }
                        dialog.dismiss();
                      }
                    })
                    .show();
              }

              @Override
              public void onPermissionGranted(String[] allPermission, int requestCode) {
                // Once granted, sends command 13703 for the signed-in user with the chosen seat
                // type.
                performWaitingListOperation(13703,
                    AppRuntime.getAccountInfo().getUid(), seatType, listener);
              }
            });
    requestPermission.request();

  }

  @Override
  public void exitWaitingList(IGameOperator.IOperateResultListener listener) {
    // Exit and leave send seat type 0; only applyForMic passes a caller-chosen seat type.
    performWaitingListOperation(13704,
        AppRuntime.getAccountInfo().getUid(), 0, listener);
  }

  @Override
  public void leaveMic(IGameOperator.IOperateResultListener listener) {
    // Sent as an EditWaitingReq, while handleResponse reads the 13705 reply as an EditVipRsp and
    // updates both the seat list and the waiting list.
    performWaitingListOperation(13705,
        AppRuntime.getAccountInfo().getUid(), 0, listener);
  }

  @Override
  public void adminChangeToNextStage(final IGameOperator.IOperateResultListener listener) {
    SetStageReq req = new SetStageReq();
    // Room id comes from the default ODRoom here, whereas waiting-list requests use the game's own
    // room id.
    req.roomId = ODRoom.getDefaultRoom().getRoomId();
    req.stage = 1;
    if (logger.isInfoEnabled()) {
      logger.info("adminChangeToNextStage req {}", req);
    }
    ODCSChannel.sendMessage(
        MessageNano.toByteArray(req),
        13708,
        new ODCSChannel.Sink() {
          @Override
          public boolean onFailure(byte[] req, int cmd) {
            logError("请求切换到下一自由玩法进程超时");
            if (listener != null) {
              listener.onOperateResult(false, -1, "切换流程超时");
            }
            return false;
          }

          @Override
          public boolean onError(byte[] data, byte[] req, int cmd, int ret, String msg) {
            // onError receives every reply, including success; ret 0 marks success and is the only
            // case where the reply is applied.
            logByResult(
                ret,
                "请求切换到下一自由玩法进程收到回包. cmd={}, errCode={}, errMsg={}",
                cmd,
                ret,
                msg);
            if (ret == 0) {
              handleResponse(13708, data);
            }
            if (listener != null) {
              listener.onOperateResult(ret == 0, ret, msg);
            }
            return false;
          }
        });
  }

  @Override
  public void pushToMic(long uid, IGameOperator.IOperateResultListener listener) {
    performVipOperation(13706, uid, listener);
  }

  @Override
  public void pullOutOfMic(long uid, IGameOperator.IOperateResultListener listener) {
    performVipOperation(13707, uid, listener);
  }

  /**
   * Shared by apply, exit and leave: builds an EditWaitingReq with micStatus fixed at 1 and the
   * caller's seat type, sends it under cmd, and on ret 0 hands the reply to handleResponse.
   */
  private void performWaitingListOperation(
      final int cmd,
      final long uid,
      int seatType,
      final IGameOperator.IOperateResultListener listener) {
    EditWaitingReq req = new EditWaitingReq();
    req.roomId = game.getRoomId();
    req.uid = uid;
    req.micStatus = 1;
    req.seatType = seatType;

    ODCSChannel.sendMessage(
        MessageNano.toByteArray(req),
        cmd,
        new ODCSChannel.Sink() {
          @Override
          public boolean onFailure(byte[] req, int callbackCmd) {
            logErrorWithArgs("performWaitingListOperator timeout. cmd={}, uid={}", cmd, uid);
            if (listener != null) {
              listener.onOperateResult(false, -1, "time out");
            }
            return false;
          }

          @Override
          public boolean onError(byte[] data, byte[] req, int cmd, int ret, String msg) {
            logByResult(
                ret,
                "performWaitingListOperator: cmd={}, errCode={}, errMsg={}, uid={}",
                cmd,
                ret,
                msg,
                uid);
            if (ret == 0) {
              handleResponse(cmd, data);
            }
            if (listener != null) {
              listener.onOperateResult(ret == 0, ret, msg);
            }
            return false;
          }
        });
  }

  /**
   * Shared by pushToMic and pullOutOfMic: sends an EditVipReq for the target uid in the default
   * room, and unlike the waiting-list path it logs the request before sending.
   */
  private void performVipOperation(
      final int cmd, final long uid, final IGameOperator.IOperateResultListener listener) {
    EditVipReq req = new EditVipReq();
    req.roomId = ODRoom.getDefaultRoom().getRoomId();
    req.uid = uid;
    logInfoWithArgs("请求进行嘉宾席管理操作：cmd = {}, uid={}", cmd, uid);

    ODCSChannel.sendMessage(
        MessageNano.toByteArray(req),
        cmd,
        new ODCSChannel.Sink() {
          @Override
          public boolean onFailure(byte[] req, int callbackCmd) {
            logErrorWithArgs("请求进行嘉宾席管理操作时，超时：cmd = {}, uid={}", cmd, uid);
            if (listener != null) {
              listener.onOperateResult(false, -1, "time out");
            }
            return false;
          }

          @Override
          public boolean onError(byte[] data, byte[] req, int callbackCmd, int ret, String msg) {
            logByResult(
                ret,
                "请求进行嘉宾席管理操作回包结果：cmd={}, errCode ={}, errMsg={}, uid={}",
                cmd,
                ret,
                msg,
                uid);
            if (ret == 0) {
              handleResponse(cmd, data);
            }
            if (listener != null) {
              listener.onOperateResult(ret == 0, ret, msg);
            }
            return false;
          }
        });
  }

  /**
   * Routes a successful reply by command: 13703 and 13704 refresh the waiting list, 13705 to 13707
   * refresh both lists, 13708 refreshes the seat list's basic info, and any other command is
   * ignored. A parse error is printed and swallowed, so the caller still reports success to its
   * listener.
   */
  private void handleResponse(int cmd, byte[] data) {
    try {
      switch (cmd) {
        case 13703:
        case 13704:
          {
            EditWaitingRsp rsp = EditWaitingRsp.parseFrom(data);
            game.getFreePlayWaitingList().updateWaitingInfo(rsp.waitingInfo);
          }
          break;
        case 13705:
        case 13706:
        case 13707:
          {
            EditVipRsp rsp = EditVipRsp.parseFrom(data);
            game.getFreePlayVipSeatList().updateBasicInfo(rsp.basicInfo);
            game.getFreePlayWaitingList().updateWaitingInfo(rsp.waitingInfo);
          }
          break;
        case 13708:
          {
            SetStageRsp rsp = SetStageRsp.parseFrom(data);
            logInfo("server time " + rsp.systemTime);
            game.getFreePlayVipSeatList().updateBasicInfo(rsp.basicInfo);
          }
          break;
        default:
          break;
      }
    } catch (InvalidProtocolBufferNanoException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Chooses the log level from the server code: for example, ret 0 logs at info and ret 5 at
   * error, with the same format and arguments.
   */
  private void logByResult(int errCode, String fmt, Object... args) {
    if (errCode == 0) {
      logInfoWithArgs(fmt, args);
    } else {
      logErrorWithArgs(fmt, args);
    }
  }

  private void logInfo(String msg) {
    if (logger.isInfoEnabled()) {
      logger.info(msg);
    }
  }

  /**
   * The varargs reach slf4j as an Object array, which it expands into the {} placeholders.
   */
  private void logInfoWithArgs(String fmt, Object... args) {
    if (logger.isInfoEnabled()) {
      logger.info(fmt, args);
    }
  }

  private void logError(String msg) {
    if (logger.isErrorEnabled()) {
      logger.error(msg);
    }
  }

  private void logErrorWithArgs(String fmt, Object... args) {
    if (logger.isErrorEnabled()) {
      logger.error(fmt, args);
    }
  }
}
