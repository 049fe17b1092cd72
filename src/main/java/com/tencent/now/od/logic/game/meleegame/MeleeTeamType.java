package com.tencent.now.od.logic.game.meleegame;

/**
 * 团战队伍的类型
 */
public interface MeleeTeamType
{
}
