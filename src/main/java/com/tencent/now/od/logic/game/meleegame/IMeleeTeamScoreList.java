package com.tencent.now.od.logic.game.meleegame;

import android.support.annotation.NonNull;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

import melee.nano.MeleeScore;

/**
 * 队伍积分列表接口。
 */

public interface IMeleeTeamScoreList extends IODObservable<IMeleeTeamScoreList.IMeleeTeamScoreListObserver> {

    /**
     * 刷新队伍积分列表数据。
     */
    void refresh();

    /**
     * 获取某个队伍的积分接口。
     *
     * @param teamId teamId
     * @return 队伍积分接口。
     */
    IMeleeTeamScore getTeamScore(@TeamType int teamId);

    /**
     * 更新积分
     *
     * @param meleeScore 积分数据。
     */
    void updateScore(MeleeScore meleeScore);

    /**
     * 队伍积分列表监听器。
     */
    interface IMeleeTeamScoreListObserver extends IODObservable.Observer {

        /**
         * mvp距离下一等级数值发生变化时回调。
         * @param oldValue oldValue。
         * @param newValue newValue。
         */
        void onLevelToNextChanged(int oldValue, int newValue);

        /**
         * MVP发生变化时回调。
         * @param oldMvp oldMvp。
         * @param newMvp newMvp。
         */
        void onMvpChanged(@NonNull MeleeMvp oldMvp, @NonNull MeleeMvp newMvp);
    }
}
