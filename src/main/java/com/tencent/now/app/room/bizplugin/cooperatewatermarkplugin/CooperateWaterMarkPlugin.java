package com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * Hosts CooperateWaterMarkLogic on the views the bootstraps give it (water mark, operation
 * activity and business entries).
 */
@PushAllConfigAn(value = "CooperateWaterMarkPlugin")
public class CooperateWaterMarkPlugin extends BaseBizPlugin<CooperateWaterMarkLogic> {

    @Override
    public void onInit() {
        loadLogic(CooperateWaterMarkLogic.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLogic();
    }
}
