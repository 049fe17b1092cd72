package com.tencent.now.od.logic.game.meleegame;

import android.support.annotation.NonNull;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

/**
 * 激情团战队伍积分接口（每队一份）。
 */

public interface IMeleeTeamScore extends IODObservable<IMeleeTeamScore.IMeleeTeamScoreObserver> {

    /**
     * 获取队伍积分。
     * @return 队伍积分。
     */
    int getScore();

    /**
     * 获取当前梯度。
     * @return 当前梯度。
     */
    @NonNull
    MeleeScoreLevel getLevel();

    /**
     * 获取最佳队员。
     * @return 最佳队员uid。
     */
    long getBestPlayer();

    /**
     * 刷新队伍积分数据（有特定应用场景）。
     */
    void refresh();

    /**
     * 队伍积分相关监听接口。
     */
    interface IMeleeTeamScoreObserver extends IODObservable.Observer {

        /**
         * 队伍积分发生变化回调。
         * @param oldScore oldScore。
         * @param newScore newScore。
         */
        void onScoreChanged(int oldScore, int newScore);

        /**
         * 最佳队员发生变化回调。
         * @param oldBestPlayer oldBestPlayer。
         * @param newBestPlayer newBestPlayer。
         */
        void onBestPlayerChanged(long oldBestPlayer, long newBestPlayer);

        /**
         * 当前分数梯度变化回调。
         * @param oldLevel oldLevel。
         * @param newLevel newLevel。
         */
        void onLevelChanged(@NonNull MeleeScoreLevel oldLevel, @NonNull MeleeScoreLevel newLevel);
    }
}
