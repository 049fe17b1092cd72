/*
 * Builds a FreePlayGame from a GetFreePlayInfoRsp and reports it to the listener. With result code
 * 0 it takes the reply's basic info. The game is always created; with no info it waits on a
 * seat-list refresh before reporting, and otherwise it applies the info and reports at once.
 */
package com.tencent.now.od.logic.game.freeplaygame;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameFactory;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;

import free_play.nano.FreePlayBasicInfo;
import free_play.nano.GetFreePlayInfoRsp;

public class FreePlayGameFactory implements IGameFactory {
  @Override
  public void createGame(final int roomId, int resultCode, byte[] rspData,
                                   final IGameManager.IGetGameResultListener listener) {
    FreePlayBasicInfo info = null;
    if (resultCode == 0) {
      try {
        GetFreePlayInfoRsp rsp = GetFreePlayInfoRsp.parseFrom(rspData);
        if (rsp != null) {
          info = rsp.basicInfo;
        }
      } catch (InvalidProtocolBufferNanoException e) {
        // Parse errors are only printed, leaving info null so the refresh path runs.
        ThrowableExtension.printStackTrace(e);
      }
    }

    // info may be null here; when present it is also applied through updateBasicInfo below.
    final FreePlayGame game = new FreePlayGame(roomId, info);
    game.setMicActiveStateListener(ODAVRoom.getInstance().getMicActiveRegister());
    // 拉取到游戏基本信息就直接设置，拉取不到则刷新嘉宾席
    if (info == null) {
      game.getFreePlayVipSeatList().refresh(new IVipSeatList.RefreshCallback() {
        @Override
        public void onRefreshFailed(int code, String msg) {
          // A failed refresh still hands over the game with the failure code and message.
          listener.onGetGameResult(new GameResult(code, msg, true, game));
        }

        @Override
        public void onRefreshSuccess() {
          listener.onGetGameResult(new GameResult(0, "", true, game));
        }
      });
    } else {
      game.getFreePlayVipSeatList().updateBasicInfo(info);
      listener.onGetGameResult(new GameResult(0, "", true, game));
    }
  }
}
