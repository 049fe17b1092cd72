/*
 * Describes an observable waiting queue grouped by a type key, with counts and users per type and
 * across all types. Observers get one callback with no arguments and must re-read the lists after
 * each change.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import java.util.List;

/**
 * 一个玩法的等待（排麦）列表。
 */
public interface IVipWaitingList extends IODObservable<IVipWaitingList.IVipWaitingListObserver> {

  int getWaitingCount(int type);

  List<IODUser> getWaitingUsers(int type);

  List<IODUser> getAllUsers();

  int getTotalWaitingCount();

  interface IVipWaitingListObserver extends IODObservable.Observer {

    void onWaitingListChanged();
  }
}
