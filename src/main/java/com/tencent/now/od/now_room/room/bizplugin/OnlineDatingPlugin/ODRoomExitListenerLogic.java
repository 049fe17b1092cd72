/*
 * An empty room logic with no state; it only gives ODRoomExitListenerPlugin a logic type to load.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseRoomLogic;

public class ODRoomExitListenerLogic extends BaseRoomLogic {
}
