/*
 * A room plugin that loads MinorLogic in onInit and releases it when the activity stops, which
 * starts and pauses the watch component through that logic; onUnInit does nothing.
 */
package com.tencent.now.app.room.bizplugin.minorplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 未成年插件
 */
public class MinorPlugin extends BaseBizPlugin<MinorLogic> {

  private static final String tag = MinorPlugin.class.getSimpleName();

  @Override
  public void onInit() {
    loadLogic(MinorLogic.class);
    LogUtil.i(tag, "queryMinorInfo initPluginLogic.");
  }

  @Override
  public void onActivityStop() {
    super.onActivityStop();
    // Releasing the logic after the base stop lets the logic's unInit pause the component.
    releaseLogic();
    LogUtil.i(tag, "queryMinorInfo onExitRoom.");
  }

  @Override
  public void onUnInit() {

  }
}
