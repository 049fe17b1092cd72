/*
 * Room logic that drives the app-wide MinorWatchControllerComponent from the room lifecycle. init
 * starts a query, onActivityPause and unInit pause the component, and onActivityResume resumes it.
 * The component is fetched from AppRuntime on each call, so its state lives in the component and
 * not in this logic.
 */
package com.tencent.now.app.room.bizplugin.minorplugin;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 未成年逻辑
 */

public class MinorLogic extends BaseRoomLogic {

  private static final String tag = MinorLogic.class.getSimpleName();

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    LogUtil.i(tag, "init logic");
    // The query runs only after the base init has stored the contexts.
    AppRuntime.getComponent(MinorWatchControllerComponent.class).query();
  }

  @Override
  public void unInit() {
    super.unInit();
    LogUtil.i(tag, "unInit");
    // Leaving the room issues the same pause call as onActivityPause.
    AppRuntime.getComponent(MinorWatchControllerComponent.class).pause();
  }

  @Override public void onActivityPause() {
    super.onActivityPause();
    AppRuntime.getComponent(MinorWatchControllerComponent.class).pause();
    LogUtil.i(tag, "onActivityPause");
  }

  @Override public void onActivityResume() {
    super.onActivityResume();
    AppRuntime.getComponent(MinorWatchControllerComponent.class).resume();
    LogUtil.i(tag, "onActivityResume");
  }
}
