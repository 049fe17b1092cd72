/*
 * Registers the activity-widget logic for the room under the PushAllConfigAn name
 * "ODActWidgetPlugin". onInit only loads the logic, and onDestroy does no extra teardown.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

@PushAllConfigAn(value = "ODActWidgetPlugin")
public class ODActWidgetPlugin extends BaseBizPlugin<ODActWidgetLogic>
{

    public ODActWidgetPlugin()
    {
    }

    @Override
    public void onInit()
    {
        loadLogic(ODActWidgetLogic.class);
    }

    @Override
    public void onDestroy()
    {

    }

}
