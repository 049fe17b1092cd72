/*
 * Loads LandscapeResolutionLogic when the plugin starts and releases it when the plugin is
 * destroyed.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin.resolution;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * Hosts LandscapeResolutionLogic on the landscape stream button.
 */
@PushAllConfigAn(value = "LandscapeResolutionPlugin")
public class LandscapeResolutionPlugin extends BaseBizPlugin<LandscapeResolutionLogic> {

    @Override
    public void onInit() {
        loadLogic(LandscapeResolutionLogic.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base teardown has run.
        releaseLogic();
    }
}
