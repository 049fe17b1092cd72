/*
 * Sends the current user's answer for the room. The reply, error and timeout callbacks each end in
 * one call to the listener.
 */
package com.tencent.now.od.logic.game.drawgame;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.protobuf.echoDrawAndGuess.nano.AnswerReq;
import com.tencent.protobuf.echoDrawAndGuess.nano.AnswerRsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画题接龙的答题：台上嘉宾把答案发给画题接龙服务（22136，与选画笔、取题图同一服务），result 0 为答对。
 */
public class DrawGameOperator {

  private static final Logger logger = LoggerFactory.getLogger(DrawGameOperator.class);

  private final int roomId;

  public DrawGameOperator(int roomId) {
    this.roomId = roomId;
  }

  public void sendAnswer(String answer, final IGameOperator.IOperateResultListener listener) {
    AnswerReq req = new AnswerReq();
    req.roomId = roomId;
    // The uid always comes from the current user and is not a parameter.
    req.uid = ODCore.getCurrentUin();
    req.answer = answer;
    // Uses sub-command 18 and asks the task for 3 retries.
    new CsTask()
        .setCmd(22136)
        .setSubCmd(18)
        .setRetryCount(3)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            try {
              AnswerRsp rsp = AnswerRsp.parseFrom(data);
              // Success means result 0, and result is also passed as the code. For example, result
              // 0 with errMsg "" gives (true, 0, null), since an empty message becomes null.
              listener.onOperateResult(rsp.result == 0, rsp.result,
                  TextUtils.isEmpty(rsp.errMsg) ? null : rsp.errMsg);
            } catch (InvalidProtocolBufferNanoException e) {
              logger.error("sendAnswer parse error", e);
              // A reply that cannot be parsed is reported the same way as a timeout: false, -1,
              // null.
              listener.onOperateResult(false, -1, null);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int code, String msg) {
            // The channel's code and msg are passed through unchanged.
            listener.onOperateResult(false, code, msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            listener.onOperateResult(false, -1, null);
          }
        })
        .send(MessageNano.toByteArray(req));
  }
}
