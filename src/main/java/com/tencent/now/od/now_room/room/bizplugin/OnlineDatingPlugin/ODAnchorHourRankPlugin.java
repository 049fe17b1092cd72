/*
 * Hosts the hourly-rank logic for the room. onInit loads it, and onDestroy does nothing extra.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODAnchorHourRankPlugin extends BaseBizPlugin<ODAnchorHourRankLogic>
{

    public ODAnchorHourRankPlugin()
    {
    }

    @Override
    public void onInit()
    {
        loadLogic(ODAnchorHourRankLogic.class);
    }

    @Override
    public void onDestroy()
    {
    }
}
