/*
 * Drives the shared minor watch controller component from the room lifecycle: query on init, pause
 * and resume with the activity, and stop on unInit.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.minorplugin.MinorWatchControllerComponent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class ODMinorLogic
  extends BaseRoomLogic
  implements ThreadCenter.HandlerKeyable
{
  private static final String TAG = ODMinorLogic.class.getSimpleName();
  
  public void init(Context context, RoomContext mgr)
  {
    super.init(context, mgr);
    LogUtil.i(TAG, "init logic");
    AppRuntime.getComponent(MinorWatchControllerComponent.class).query();
  }
  
  public void unInit()
  {
    super.unInit();
    AppRuntime.getComponent(MinorWatchControllerComponent.class).stop();
  }
  
  public void onActivityPause()
  {
    super.onActivityPause();
    AppRuntime.getComponent(MinorWatchControllerComponent.class).pause();
    LogUtil.i(TAG, "onActivityPause");
  }
  
  public void onActivityResume()
  {
    super.onActivityResume();
    // Resume is forwarded only once the controller reports itself inited, while pause is forwarded
    // with no such check.
    if (AppRuntime.getComponent(MinorWatchControllerComponent.class).isInited()) {
      AppRuntime.getComponent(MinorWatchControllerComponent.class).resume();
    }
    LogUtil.i(TAG, "onActivityResume");
  }
}
