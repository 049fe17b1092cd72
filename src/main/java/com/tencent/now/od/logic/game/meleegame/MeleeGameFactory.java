/*
 * Builds a MeleeGame from the raw get-game response and reports it through the listener. When the
 * response carries basic info, scores and seat info are applied and the result returned at once.
 * Otherwise the game is built with null data and the result waits for a seat-list refresh.
 */
package com.tencent.now.od.logic.game.meleegame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameFactory;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;

import melee.nano.GetMeleeInfoRsp;
import melee.nano.MeleeBasicInfo;
import melee.nano.MeleeScore;

/**
 * 激情团战游戏产品工厂。
 */

public class MeleeGameFactory implements IGameFactory {

    @Override
    public void createGame(int serial, int errorCode, byte[] getGameRspRawData, final IGameManager.IGetGameResultListener listener) {
        //构造游戏对象时，首先解析游戏相关数据。
        MeleeBasicInfo meleeBasicInfo = null;
        MeleeScore meleeScore = null;
        // A nonzero errorCode or a parse failure leaves both fields null, which sends control to
        // the refresh branch below.
        if (errorCode == 0) {
            try {
                GetMeleeInfoRsp rsp = GetMeleeInfoRsp.parseFrom(getGameRspRawData);
                if (rsp != null) {
                    meleeBasicInfo = rsp.meleeBasicInfo;
                    meleeScore = rsp.meleeScore;
                }
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }

        // The game is built even from null data, so the listener receives an instance in both
        // branches.
        final MeleeGame meleeGame = new MeleeGame(serial, meleeBasicInfo, meleeScore);
        //绑定麦序用户状态
        meleeGame.bindMicStateListener(ODAVRoom.getInstance().getMicActiveRegister());

        // Only the seat-list refresh gates the listener; the score refresh below is not awaited.
        if (meleeBasicInfo == null) {
            //如果游戏为null，则需要从线上请求参数。
            meleeGame.getMeleeVipSeatList().refresh(new IVipSeatList.RefreshCallback() {

                // Failure still delivers the game, carrying the refresh's rspCode and message.
                @Override
                public void onRefreshFailed(int rspCode, String errorMsg) {
                    //刷新失败回调。
                    listener.onGetGameResult(new GameResult(rspCode, errorMsg, true, meleeGame));
                }

                @Override
                public void onRefreshSuccess() {
                    listener.onGetGameResult(new GameResult(0, "", true, meleeGame));
                }
            });

            //如果游戏为null，则主动去刷新积分。
            meleeGame.getMeleeTeamScoreList().refresh();

        } else {
            //如果回包中携带了游戏，则直接更新积分。
            meleeGame.getMeleeTeamScoreList().updateScore(meleeScore);
            //设置激情团战vip座位的一些参数。
            meleeGame.getMeleeVipSeatList().updateBasicInfo(meleeBasicInfo);
            listener.onGetGameResult(new GameResult(0, "", true, meleeGame));
        }
    }
}
