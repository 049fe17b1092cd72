/*
 * Defines the melee game's waiting list: it extends the generic waiting list, accepts WaitingInfo
 * updates, and narrows the per-team count and user getters to TeamType ids; its observer type adds
 * nothing to the generic one.
 */
package com.tencent.now.od.logic.game.meleegame;

import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import java.util.List;

import melee.nano.WaitingInfo;

/**
 * 激情团战等待列表接口。
 */

public interface IMeleeWaitingList extends IVipWaitingList {

    /**
     * 监听某个业务的等待列表变化。
     *
     */
    interface IMeleeWaitingListObserver extends IVipWaitingListObserver {
    }

    void updateWaitingInfo(WaitingInfo waitingInfo);

    /**
     * 获取某个队的等待人数。
     *
     * @return 某个队的等待人数。
     */
    @Override
    int getWaitingCount(@TeamType int teamType);

    /**
     * 获取某个队的等待列表。
     *
     * @return 某个队的等待列表。
     */
    @Override
    List<IODUser> getWaitingUsers(@TeamType int teamType);
}
