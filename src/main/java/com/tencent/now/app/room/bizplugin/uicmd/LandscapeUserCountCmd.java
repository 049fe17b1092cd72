/*
 * Empty plain class; unlike its neighbours it does not extend BaseRoomUICmd.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

public class LandscapeUserCountCmd {
}
