/*
 * Starts the rocket feature: onInit loads RocketLogic and at once asks it to load rockets, and the
 * logic is released on destroy.
 */
package com.tencent.now.app.room.bizplugin.rocketplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

@PushAllConfigAn(value = "RocketPlugin")
public class RocketPlugin extends BaseBizPlugin<RocketLogic> {
    @Override
    public void onInit() {
        loadLogic(RocketLogic.class);
        // This call must follow loadLogic, since request works on the logic that loadLogic
        // installs.
        getRoomLogic().request();
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The logic lives from plugin start until onDestroy.
        releaseLogic();
    }

    @Override
    public void onActivityResume() {

    }
}
