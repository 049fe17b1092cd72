/*
 * A plugin with no views and no resume work, which only loads TestToastLogic when it is
 * initialized.
 */
package com.tencent.now.od.now_room.room.pluginconfig;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class TestToastPlugin extends BaseBizPlugin<TestToastLogic> {

    @Override
    public void onInit()
    {
        loadLogic(TestToastLogic.class);
    }

    @Override
    public void onActivityResume()
    {

    }
}
