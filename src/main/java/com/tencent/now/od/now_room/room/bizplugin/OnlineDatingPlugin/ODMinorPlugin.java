/*
 * A plugin that loads ODMinorLogic on create and releases the logic on activity stop, since
 * onDestroy itself does nothing.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.bizplugin.minorplugin.MinorLogic;
import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODMinorPlugin
  extends BaseBizPlugin<MinorLogic>
{
  public void onCreate()
  {
    loadLogic(ODMinorLogic.class);
  }
  
  public void onDestroy() {}
  
  public void onActivityStop()
  {
    super.onActivityStop();
    releaseLogic();
  }
}
