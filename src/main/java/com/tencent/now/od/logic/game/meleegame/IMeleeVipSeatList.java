package com.tencent.now.od.logic.game.meleegame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.TVipSeatList;

/**
 * 一个激情团战vip座位列表。
 */

public interface IMeleeVipSeatList extends TVipSeatList<IMeleeVipSeat> {

    /**
     * 获取vip座位上的最大可容纳人数。
     *
     * @return 最大vip主播座位有效人数。
     */
    int getMaxSeatCount();

    /**
     * 获取当前vip座位上的有效人数。
     *
     * @return 当前vip主播座位有效人数。
     */
    int getCurrentSeatCount();

    /**
     * 获取主播昵称。
     * @return 主播昵称。
     */
    String getHostName();

    /**
     * 激情团战vip座位列表的监听器。
     */
    interface IMeleeVipSeatListObserver extends IVipSeatList.IVipListObserver {

        /**
         * 当房主发生变化时回调。
         *
         * @param oldHostUid 旧的房主。
         * @param newHostUid 新的房主。
         */
        void onHostChanged(long oldHostUid, long newHostUid);

        /**
         * 主播昵称发生变化时回调。
         * @param oldName oldName。
         * @param newName newName。
         */
        void onNameChanged(String oldName, String newName);
    }
}
