/*
 * Room plugin whose onInit loads UnpackageGiftLogic through loadLogic; onCreateInit is left empty,
 * so the work happens in the logic.
 */
package com.tencent.now.app.room.bizplugin.unpackagegiftplugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class UnpackageGiftPlugin extends BaseBizPlugin<UnpackageGiftLogic> {
    @Override
    public void onInit() {
        loadLogic(UnpackageGiftLogic.class);
    }

    @Override
    public void onCreateInit() {

    }

}
