/*
 * Non-instantiable holder with no members; the private constructor blocks creating instances.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

public class GameType {


    private GameType() {

    }

}
