package com.tencent.now.od.logic.game.freeplaygame;

import com.tencent.now.od.logic.game.abstractgame.IGameOperator;

/**
 * 甜蜜派对的操作：上下麦、排麦、抱上抱下麦和切换环节。
 */
public interface IFreePlayGameOperator extends IGameOperator {
}
