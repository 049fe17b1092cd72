/*
 * Drives the PK display for a normal game through a NormalPkRole, much like
 * AnchorPkStateController. Here the server service comes from EventManager.createNormalServer and
 * events arrive through the Rx stream EventManager.normalEvents instead of EventCenter. Phase 1
 * plays a round with the flag true, phase 2 shows the result and 10008 calls start(). onStart
 * activates the role and sets EndState without releasing the service, and no report is sent.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.gameplugin.base.BaseStateController;
import com.tencent.now.app.room.bizplugin.gameplugin.base.Event;
import com.tencent.now.app.room.bizplugin.gameplugin.base.EventManager;
import com.tencent.now.app.room.bizplugin.gameplugin.base.event.ServerDataChangeEvent;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.State;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business.NormalPkRole;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.trello.rxlifecycle2.LifecycleProvider;

public class NormalPkStateController extends BaseStateController
{
  private NormalPkRole role;

  private NormalPkStateController(@NonNull NormalPkRole role)
  {
    this.role = role;
  }

  public static NormalPkStateController create(
      LifecycleProvider<Lifecycle.Event> provider,
      @NonNull State initState,
      @NonNull RoomContext roomContext,
      @NonNull GameInitData initData,
      FrameLayout anchor)
  {
    BehaviorMachine behaviorMachine = new BehaviorMachine(provider);
    // Uses the plain role factory, not the anchor variant.
    NormalPkRole role = NormalPkRole.create(roomContext, anchor, behaviorMachine);

    NormalPkStateController controller = new NormalPkStateController(role);
    controller.init(initData, initState, provider);
    return controller;
  }

  public void handleEvent(@NonNull Event event)
  {
    if (event instanceof ServerDataChangeEvent)
    {
      ServerDataChangeEvent serverEvent = (ServerDataChangeEvent) event;
      // 不更新了，中断，无论什么状态
      if (serverEvent.toState != 10008)
      {
        // Scores update before shouldSkip is checked, so skipped events still refresh them; 10008
        // never does.
        role.updateScore(serverEvent.gameData);
      }
      if (serverEvent.shouldSkip())
      {
        return;
      }

      switch (serverEvent.toState)
      {
        case 1:
          // Passes true for the flag the anchor controller sets to false.
          role.playGame(serverEvent.gameData, true);
          setState(State.OneGameState);
          break;

        case 2:
          role.showResult(serverEvent.gameData);
          setState(State.ResultShowState);
          break;

        case 10008:
          start();
          break;

        default:
          // Other phases throw inside the subscriber, where the error consumer
          // LogUtil::logException receives it.
          throw new IllegalStateException("State:" + getState() + ",event:" + event);
      }
    }
  }


  @SuppressLint("CheckResult")
  @Override
  public void init(@NonNull GameInitData initData,
                   @NonNull State initState,
                   LifecycleProvider<Lifecycle.Event> provider)
  {
    super.init(initData, initState, provider);

    // Must be assigned before normalEvents is built from it below.
    serverService = EventManager.createNormalServer(initData);

    serverService.enterFirstState();
    role.attachServer(serverService);

    // The subscription is not stored, so nothing here disposes it.
    EventManager.normalEvents(serverService)
        .subscribe(this::handleEvent, LogUtil::logException);
  }

  @Override
  public void onStart()
  {
    // Only activates the role and sets EndState; serverService is not released here.
    role.activate();
    setState(State.EndState);
  }
}
