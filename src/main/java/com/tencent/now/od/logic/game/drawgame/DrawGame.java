/*
 * Extends the dating game with draw-and-guess round info held in a DrawGameBasicInfo, plus an
 * answer operator, both bound to the room id. In this class, round info reaches basicInfo by three
 * paths: the push listener for 10946, updateBasicInfo with info from the game detail, and refresh,
 * which sends a request on 22136 with sub-command 16. Each path ends in basicInfo.update, which
 * drops info older than what it holds. The push listener is registered in the constructor and
 * removed in release, after the parent's release runs.
 */
package com.tencent.now.od.logic.game.drawgame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessBasicInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessInfoPush;
import com.tencent.protobuf.echoDrawAndGuess.nano.GetDrawAndGuessGameInfoReq;
import com.tencent.protobuf.echoDrawAndGuess.nano.GetDrawAndGuessGameInfoRsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画题接龙：交友玩法上加画板和猜题，嘉宾席与交友玩法相同（GameLogicUtil 把它按交友玩法处理）。
 * 本局信息来自玩法详情（GetDrawAndGuessGameInfoRsp）、主动拉取（22136）和 push 10946。
 */
public class DrawGame extends ODGame {

  private static final Logger logger = LoggerFactory.getLogger(DrawGame.class);

  private final DrawGameBasicInfo basicInfo;
  private final DrawGameOperator operator;

  private final SyncProcessUIPushListener pushListener = new SyncProcessUIPushListener() {
    @Override
    protected void onPush(byte[] msg) throws InvalidProtocolBufferNanoException {
      // A malformed push throws out of onPush, which declares the exception, so it never reaches
      // basicInfo.
      DrawAndGuessInfoPush push = DrawAndGuessInfoPush.parseFrom(msg);
      // The listener is registered by command alone, so pushes for other rooms can arrive here.
      // They are logged and dropped.
      if (push.roomId != getRoomId()) {
        logger.error("draw guess push of room {}, current room {}", push.roomId, getRoomId());
        return;
      }
      basicInfo.update(push.basicInfo);
    }
  };

  public DrawGame(int roomId) {
    super(roomId);
    basicInfo = new DrawGameBasicInfo(roomId);
    operator = new DrawGameOperator(roomId);
    // basicInfo and operator are assigned before registration, so a push cannot find basicInfo
    // unset.
    ODCSChannel.addPushListener(10946, pushListener);
  }

  public DrawGameBasicInfo getBasicInfo() {
    return basicInfo;
  }

  public DrawGameOperator getOperator() {
    return operator;
  }

  public void updateBasicInfo(DrawAndGuessBasicInfo info) {
    basicInfo.update(info);
  }

  /** 拉取本局信息 */
  public void refresh() {
    GetDrawAndGuessGameInfoReq req = new GetDrawAndGuessGameInfoReq();
    req.roomId = getRoomId();
    // Uses sub-command 16 and asks the task for 3 retries. A nonzero result, an error or a timeout
    // is only logged and no caller is told. New info shows up only through basicInfo's listeners.
    new CsTask()
        .setCmd(22136)
        .setSubCmd(16)
        .setRetryCount(3)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            try {
              GetDrawAndGuessGameInfoRsp rsp = GetDrawAndGuessGameInfoRsp.parseFrom(data);
              if (rsp.result == 0) {
                basicInfo.update(rsp.basicInfo);
              } else {
                logger.error("getDrawAndGuessInfo result {} {}", rsp.result, rsp.errMsg);
              }
            } catch (InvalidProtocolBufferNanoException e) {
              logger.error("getDrawAndGuessInfo parse error", e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int code, String msg) {
            logger.error("getDrawAndGuessInfo error {} {}", code, msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            logger.error("getDrawAndGuessInfo timeout");
          }
        })
        .send(MessageNano.toByteArray(req));
  }

  @Override
  public int getGameType() {
    return 4;
  }

  @Override
  public String getGameName() {
    return "画题接龙";
  }

  @Override
  public void release() {
    // The parent releases first, then the push listener for this class is removed.
    super.release();
    ODCSChannel.removePushListener(10946, pushListener);
  }
}
