/*
 * A plugin shell that loads ODLoveDanmakuLogic when created and adds nothing on destroy.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODLoveDanmakuPlugin
  extends BaseBizPlugin<ODLoveDanmakuLogic>
{
  public void onCreate()
  {
    loadLogic(ODLoveDanmakuLogic.class);
  }
  
  public void onDestroy() {}
}
