package com.tencent.now.od.logic.game.meleegame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;

/**
 * 一个激情团战的vip座位的抽象接口。
 */
public interface IMeleeVipSeat extends IVipSeat {

    /**
     * @return 是否是最佳队员。
     */
    boolean isBestPlayer();

    /**
     * @return mvp等级。
     */
    int getMvpLevel();

    /**
     * @return 积分等级。
     */
    int getScoreLevel();

    /**
     * @return MVP距离下一等级数值。
     */
    int getValueToNextLevel();

    /**
     * vip座位信息变化监听器。
     */
    interface IMeleeVipSeatObserver extends IVipSeatObserver {

        /**
         * mvp等级变化回调。
         */
        void onMvpLevelChanged(int oldLevel, int newLevel);

        /**
         * 积分等级变化回调。
         * @param oldLevel oldLevel。
         * @param newLevel newLevel。
         */
        void onScoreLevelChanged(int oldLevel, int newLevel);

        /**
         * 是否是最佳队员发生变化。
         */
        void onBestPlayerChanged(boolean bestPlayer);

        /**
         * MVP距离下一等级数值变化回调。
         *
         * @param oldValue oldValue。
         * @param newValue newValue。
         */
        void onValueToNextLevelChanged(int oldValue, int newValue);
    }
}
