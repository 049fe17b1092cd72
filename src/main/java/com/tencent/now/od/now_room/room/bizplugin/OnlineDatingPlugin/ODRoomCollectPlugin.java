/*
 * Loads ODRoomCollectLogic on init; onUnInit adds no teardown of its own.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODRoomCollectPlugin extends BaseBizPlugin<ODRoomCollectLogic> {
    @Override
    public void onInit() {
        loadLogic(ODRoomCollectLogic.class);
    }

    @Override
    public void onUnInit() {

    }
}
