/*
 * Plugin that loads FreePlayGameLogic and rebuilds its RTMP player on every activity start. Its
 * other lifecycle callbacks only defer to the base class.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 自由玩法插件
 */

public class FreePlayGamePlugin extends BaseBizPlugin<FreePlayGameLogic> {
  @Override
  public void onInit() {
    loadLogic(FreePlayGameLogic.class);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
    // Activity启动时重新初始化播放器
    if (getRoomLogic() != null) {
      getRoomLogic().initRtmpPlayer();
    }
  }

  @Override
  public void onActivityStop() {
    super.onActivityStop();
  }

  @Override
  public void onUnInit() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
