/*
 * A plugin shell that loads ODGiftWeekStarLogic when created and does nothing more on destroy.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODGiftWeekStarPlugin
  extends BaseBizPlugin<ODGiftWeekStarLogic>
{
  public void onCreate()
  {
    loadLogic(ODGiftWeekStarLogic.class);
  }
  
  public void onDestroy() {}
}
