package com.tencent.now.od.logic.game.meleegame;

/**
 * 开战配置
 */

public class StartMeleeConfig
{
    /**
     * Plain holder with public fields. mode starts at 0 and name at null.
     */
    public int mode = 0;
    public String name = null;
}
