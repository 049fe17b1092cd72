/*
 * Hosts the anchor-list logic for the room. onInit loads it, and onDestroy does nothing extra.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODAnchorListPlugin extends BaseBizPlugin<ODAnchorListLogic>
{

    public ODAnchorListPlugin()
    {

    }

    @Override
    public void onInit()
    {
        loadLogic(ODAnchorListLogic.class);
    }

    @Override
    public void onDestroy()
    {

    }
}
