package com.tencent.now.od.logic.game.meleegame;

import android.app.Activity;

import com.tencent.now.od.logic.game.abstractgame.IGameOperator;

import melee.nano.MeleeResultRsp;

/**
 * 激情团战相关操作接口。
 */

public interface IMeleeGameOperator extends IGameOperator {

    /**
     * 开始激情团战。
     *
     * @param operateResultListener 操作结果监听器。
     */
    void startMelee(IOperateResultListener operateResultListener, StartMeleeConfig startMeleeConfig);

    /**
     * 加入或离开队伍。
     *
     * @param teamId                teamId
     * @param operateResultListener 操作结果监听器。
     */
    void operateTeam(int teamId, IOperateResultListener operateResultListener);

    /**
     * 加入或离开队伍。
     *
     * @param teamId                teamId
     * @param operateResultListener 操作结果监听器。
     */
    @Override
    void applyForMic(@TeamType int teamId, IOperateResultListener operateResultListener, Activity activity);

    /**
     * 获取团战结果。
     *
     * @param gameResultListener 游戏结束结果监听器。
     */
    void fetchMeleeResult(IMeleeGameResultListener gameResultListener);

    /**
     * 激情团战结果监听器。
     */
    public interface IMeleeGameResultListener {

        /**
         * 激情团战结果通知。
         *
         * @param isWinner    是否胜利者
         * @param teamId      胜利者队伍id
         * @param gameExtrMsg 用于拉起结算页的额外参数。
         */
        void onResult(boolean isWinner, int teamId, String gameExtrMsg, MeleeResultRsp rsp);
    }
}
