/*
 * Party waiting list that also lets callers apply a WaitingInfo directly.
 */
package com.tencent.now.od.logic.game.freeplaygame;

import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;

import free_play.nano.WaitingInfo;

/**
 * 甜蜜派对的排麦列表。
 */
public interface IFreePlayWaitingList extends IVipWaitingList {

  void updateWaitingInfo(WaitingInfo waitingInfo);
}
