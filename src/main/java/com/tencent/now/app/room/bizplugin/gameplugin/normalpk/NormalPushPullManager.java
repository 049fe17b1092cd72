/*
 * Wraps GamePushPullManager for normal PK games, adding only a private constructor, a factory and
 * observeEvents.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk;

import com.tencent.now.app.room.bizplugin.gameplugin.base.Event;
import com.tencent.now.app.room.bizplugin.gameplugin.base.GamePushPullManager;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;

import io.reactivex.Observable;

/**
 * 普通PK游戏Push+Pull 分数倒计时管理
 * 直接代理父类方法
 */
public class NormalPushPullManager extends GamePushPullManager
{
  private NormalPushPullManager(GameInitData initData)
  {
    super(initData);
  }

  public static NormalPushPullManager create(GameInitData initData)
  {
    return new NormalPushPullManager(initData);
  }

  public Observable<Event> observeEvents()
  {
    // Delegates to the parent's gameEvents with the fixed argument 135 and returns that Observable
    // as is.
    return gameEvents(135);
  }

}
