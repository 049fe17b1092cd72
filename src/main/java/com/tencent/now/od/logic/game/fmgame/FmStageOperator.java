/*
 * Implements the FM game's mic actions. Each action builds a stage request for the room and sends
 * it through one private send helper with its own command. On a code of 0, the reply is parsed as
 * a stage confirmation. If it carries stage info, that info goes into both the FM seat list and
 * the waiting list before the listener hears the result. switchLinkMic chooses between closing and
 * opening from the seat list's current link-mic state.
 */
package com.tencent.now.od.logic.game.fmgame;

import android.app.Activity;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.protobuf.commonStage.nano.CloseLianMaiReq;
import com.tencent.protobuf.commonStage.nano.ConfirmOnStageRsp;
import com.tencent.protobuf.commonStage.nano.StageKickReq;
import com.tencent.protobuf.commonStage.nano.StageOperateReq;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 电台的操作，走舞台命令：14002 申请上麦（排麦）/抱上麦，14003 退出排麦，14004 下麦，14005 抱下麦，
 * 14006 关闭连麦，14007 开启连麦。回包带回舞台信息，更新座位和排麦列表。
 */
public class FmStageOperator implements IFmStageOperator {

  private static final Logger logger = LoggerFactory.getLogger(FmStageOperator.class);

  private final FmGame game;
  private final int roomId;

  public FmStageOperator(FmGame game, int roomId) {
    this.game = game;
    this.roomId = roomId;
  }

  @Override
  public void applyForMic(int seatType, IOperateResultListener listener, Activity activity) {
    // The current user applies with the chosen seat type.
    send(14002, operateReq(ODCore.getCurrentUin(), seatType), listener);
  }

  @Override
  public void exitWaitingList(IOperateResultListener listener) {
    // Passes seatType 0 here, as do leaveMic, pushToMic and the open-link request.
    send(14003, operateReq(ODCore.getCurrentUin(), 0), listener);
  }

  @Override
  public void leaveMic(IOperateResultListener listener) {
    send(14004, operateReq(ODCore.getCurrentUin(), 0), listener);
  }

  /** 电台没有环节 */
  @Override
  public void adminChangeToNextStage(IOperateResultListener listener) {
    if (listener != null) {
      // Fails at once with -1 and sends no request.
      listener.onOperateResult(false, -1, "电台没有环节");
    }
  }

  @Override
  public void pushToMic(long uid, IOperateResultListener listener) {
    // Uses the same command as applyForMic, but for the given uid rather than the current user.
    send(14002, operateReq(uid, 0), listener);
  }

  @Override
  public void pullOutOfMic(long uid, IOperateResultListener listener) {
    StageKickReq req = new StageKickReq();
    req.roomId = roomId;
    req.uid = uid;
    send(14005, req, listener);
  }

  @Override
  public void switchLinkMic(IOperateResultListener listener) {
    // Only state 1 sends the close request. Any other value sends the open request with the
    // current user.
    if (game.getFmVipSeatList().getLinkMicState() == 1) {
      CloseLianMaiReq req = new CloseLianMaiReq();
      req.roomId = roomId;
      send(14006, req, listener);
    } else {
      send(14007, operateReq(ODCore.getCurrentUin(), 0), listener);
    }
  }

  private StageOperateReq operateReq(long uid, int seatType) {
    StageOperateReq req = new StageOperateReq();
    req.roomId = roomId;
    req.uid = uid;
    req.seatType = seatType;
    return req;
  }

  /**
   * A null listener is allowed on every path. The request still goes out and updates the lists.
   */
  private void send(final int cmd, MessageNano req, final IOperateResultListener listener) {
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), cmd, new ODCSChannel.Sink() {
      @Override
      public boolean onFailure(byte[] req, int c) {
        if (listener != null) {
          listener.onOperateResult(false, -1, "请求超时");
        }
        return false;
      }

      @Override
      public boolean onError(byte[] res, byte[] req, int c, int code, String msg) {
        if (code == 0) {
          try {
            // A parse failure is only logged. The listener still gets success, because success
            // depends on the code alone: code 0 with a bad body gives (true, 0, msg).
            ConfirmOnStageRsp rsp = ConfirmOnStageRsp.parseFrom(res);
            if (rsp.stageInfo != null) {
              game.getFmVipSeatList().updateBasicInfo(rsp.stageInfo);
              ((FmWaitingList) game.getWaitingList()).updateStageInfo(rsp.stageInfo);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            logger.error("cmd {} 回包解析失败", cmd);
          }
        }
        if (listener != null) {
          listener.onOperateResult(code == 0, code, msg);
        }
        return false;
      }
    });
  }
}
