/*
 * Builds an FmGame from a batch stage-info reply and hands it to the listener. With result code 0
 * it takes the first StageInfo whose room id matches and whose game id passes isFmGame. The game
 * is created in every case; without a match it waits for a seat-list refresh before reporting.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameFactory;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.protobuf.commonStage.nano.BatchGetStageInfoRsp;
import com.tencent.protobuf.commonStage.nano.StageInfo;

/**
 * 电台的游戏实例的生成类。
 */
public class FmGameFactory implements IGameFactory {

  @Override
  public void createGame(final int roomId, int resultCode, byte[] rspData,
                                   final IGameManager.IGetGameResultListener listener) {
    StageInfo stageInfo = null;
    if (resultCode == 0) {
      try {
        BatchGetStageInfoRsp rsp = BatchGetStageInfoRsp.parseFrom(rspData);
        if (rsp.stageInfos != null) {
          for (StageInfo info : rsp.stageInfos) {
            if (info.roomId == roomId && GameLogicUtil.isFmGame(info.gameId)) {
              stageInfo = info;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferNanoException e) {
        // A parse failure is only printed; stageInfo stays null and the refresh path below is
        // taken.
        ThrowableExtension.printStackTrace(e);
      }
    }
    final FmGame game = new FmGame(roomId);
    game.setMicActiveStateListener(ODAVRoom.getInstance().getMicActiveRegister());
    // 拉取到舞台数据就直接设置，拉取不到则刷新嘉宾席
    if (stageInfo == null) {
      game.getFmVipSeatList().refresh(new IVipSeatList.RefreshCallback() {
        @Override
        public void onRefreshFailed(int code, String msg) {
          // A failed refresh still delivers the game, along with the server code and message.
          listener.onGetGameResult(new GameResult(code, msg, true, game));
        }

        @Override
        public void onRefreshSuccess() {
          listener.onGetGameResult(new GameResult(0, "", true, game));
        }
      });
    } else {
      // Applies the fetched stage info directly, so no refresh request is sent.
      game.getFmVipSeatList().updateBasicInfo(stageInfo);
      listener.onGetGameResult(new GameResult(0, "", true, game));
    }
  }
}
