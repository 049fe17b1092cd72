package com.tencent.now.od.logic.game.meleegame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;

/**
 * 一个激情团战的vip座位的抽象接口。
 */
public interface IMeleeVipSeat extends IVipSeat {

    /**
     * @return 当前是否可用。
     */
    boolean isEnabled();

    /**
     * 获取当前座位编号。
     *
     * @return 座位编号，从1开始计数。
     */
    int getSeatIndex();

    /**
     * 获取积分。
     * @return 积分。
     */
    int getScore();

    /**
     * 获取等级。
     * @return 等级。
     */
    int getLevel();

    /**
     * vip座位信息变化监听器。
     */
    interface IMeleeVipSeatObserver extends IVipSeatObserver {

        /**
         * 监听某个vip座位上的积分变化回调。
         *
         * @param curScore 最新的vip主播的积分。
         */
        void onScoreChanged(int oldScore, int curScore);

        /**
         * 监听某个vip座位等级变化回调。
         * @param oldLevel oldLevel。
         * @param newLevel newLevel。
         */
        void onLevelChanged(int oldLevel, int newLevel);

        /**
         * 某个vip座位的可用性改变。
         */
        void onEnabledChanged(boolean enabled);

        /**
         * 该座位在列表中的顺序index发生变化时的回调。
         *
         * @param oldIndex oldIndex。
         * @param newIndex newIndex。
         */
        void onSeatIndexChanged(int oldIndex, int newIndex);
    }
}
