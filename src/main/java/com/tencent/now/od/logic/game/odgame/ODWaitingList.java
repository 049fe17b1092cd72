/*
 * Exposes the room's waiting lists 0 and 1 through the game's waiting-list interface. Counts and
 * users are read live from CommonSeqWaitingLists, and user objects come from ODKernel by uid. One
 * ListDataObserver per list id forwards any change to this list's observers, without saying which
 * list changed.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.waiting.CommonListInfo;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.logic.waiting.WaitingUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友玩法的排麦列表：房间的候场列表（0号首席、1号连麦，type 即列表id），任一列表变化时通知观察者。
 */
public class ODWaitingList implements IVipWaitingList {

  private static final int[] LIST_IDS = {0, 1};
  private final CommonSeqWaitingLists lists;
  private final ObManager<IVipWaitingListObserver> observable = new ObManager<>();

  public ODWaitingList(CommonSeqWaitingLists lists) {
    this.lists = lists;
    // listId is final so that each anonymous observer captures its own id.
    for (final int listId : LIST_IDS) {
      lists.addObserver(new CommonSeqWaitingLists.ListDataObserver() {
        @Override
        public int getListId() {
          return listId;
        }

        @Override
        public void onListChanged(CommonListInfo list) {
          for (IVipWaitingListObserver observer : observable.getObservers()) {
            observer.onWaitingListChanged();
          }
        }
      });
    }
  }

  @Override
  public int getWaitingCount(int type) {
    // type is used directly as the list id, for example 1 for the linked-mic list.
    return lists.getListUsers(type).size();
  }

  @Override
  public List<IODUser> getWaitingUsers(int type) {
    List<IODUser> users = new ArrayList<>();
    // Users keep the order in which the waiting list returns them.
    for (WaitingUser user : lists.getListUsers(type)) {
      users.add(ODKernel.getUser(user.uid));
    }
    return users;
  }

  @Override
  public List<IODUser> getAllUsers() {
    List<IODUser> users = new ArrayList<>();
    // List 0 comes first, then list 1; a user in both lists appears twice.
    for (int listId : LIST_IDS) {
      users.addAll(getWaitingUsers(listId));
    }
    return users;
  }

  @Override
  public int getTotalWaitingCount() {
    int count = 0;
    // For example, 2 users in list 0 and 3 in list 1 give 5.
    for (int listId : LIST_IDS) {
      count += getWaitingCount(listId);
    }
    return count;
  }

  @Override
  public ObManager<IVipWaitingListObserver> getObManager() {
    return observable;
  }
}
