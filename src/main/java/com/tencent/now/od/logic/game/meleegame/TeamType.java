/*
 * Int constants for host, blue and red, also used as a parameter annotation.
 */
package com.tencent.now.od.logic.game.meleegame;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface TeamType
{
    /**
     * 主持人
     */
    int HOST = 3;
    int BLUE = 2;
    int RED = 1;
}
