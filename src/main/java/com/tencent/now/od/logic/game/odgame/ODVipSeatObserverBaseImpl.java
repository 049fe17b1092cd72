package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.VipSeatObserverBaseImpl;

/**
 * 空实现，子类只覆盖需要的回调。
 */
public class ODVipSeatObserverBaseImpl extends VipSeatObserverBaseImpl implements IODVipSeat.IODVipSeatObserver {
}
