package com.tencent.now.od.logic.game.fmgame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;

/**
 * 电台的座位：0号为主播，其余为连麦嘉宾。
 */
public interface IFmVipSeat extends IVipSeat {
}
