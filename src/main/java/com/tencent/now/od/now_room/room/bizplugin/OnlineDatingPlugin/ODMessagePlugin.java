/*
 * A plugin shell that loads ODMessageLogic when created and does nothing extra on destroy.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODMessagePlugin
  extends BaseBizPlugin<ODMessageLogic>
{
  public void onCreate()
  {
    loadLogic(ODMessageLogic.class);
  }
  
  public void onDestroy() {}
}
