/*
 * Loads the notification logic class when the plugin initialises; its own onDestroy does nothing.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODOperatingActivitiesNotificationPlugin extends BaseBizPlugin<ODOperatingActivitiesNotificationLogic> {
    @Override
    public void onInit() {
        loadLogic(ODOperatingActivitiesNotificationLogic.class);
    }

    @Override
    public void onDestroy() {

    }
}
