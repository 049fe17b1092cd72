package com.tencent.now.od.logic.game.meleegame;

/**
 * 开战配置
 */

public class StartMeleeConfig
{
    /**
     * Plain holder with public fields. timeLimit starts at 0 and punishTopic at null.
     */
    public int timeLimit = 0;
    public String punishTopic = null;
}
