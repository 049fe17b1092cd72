/*
 * Keeps a WaitingUserCountView showing the total across all waiting lists. start registers an
 * observer and counts once, every change recounts from scratch, and release unregisters.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.CommonListInfo;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;

import java.util.Map;

/**
 * 排麦人数：房间所有排麦列表里的人数之和，随排麦数据刷新。
 */
public class ODWaitingUserCountViewController {

  private final CommonSeqWaitingLists waitingLists;
  private final WaitingUserCountView countView;
  private final RoomContext roomContext;

  private final CommonSeqData.DataObserver listObserver = new CommonSeqData.DataObserver() {
    @Override
    public void onDataChanged() {
      updateCount();
    }
  };

  public ODWaitingUserCountViewController(CommonSeqWaitingLists waitingLists, WaitingUserCountView countView,
      RoomContext roomContext) {
    this.waitingLists = waitingLists;
    this.countView = countView;
    this.roomContext = roomContext;
  }

  public void start() {
    waitingLists.addObserver(listObserver);
    updateCount();
  }

  public void release() {
    waitingLists.removeObserver(listObserver);
  }

  private void updateCount() {
    int count = 0;
    Map<Integer, CommonListInfo> lists = waitingLists.getData();
    // Missing data shows 0.
    if (lists != null) {
      // Sizes are summed per list, so a user on two lists counts twice; for example, lists of 3
      // and 2 users show 5.
      for (CommonListInfo list : lists.values()) {
        count += list.users.size();
      }
    }
    countView.setCount(count);
  }
}
