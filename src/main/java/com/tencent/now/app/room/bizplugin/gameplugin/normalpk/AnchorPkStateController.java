/*
 * Drives the anchor-side PK display through a NormalPkRole by reacting to ServerDataChangeEvent
 * posts from EventCenter. create() builds a BehaviorMachine and an anchor role, then init()
 * creates the server service, enters its first state and attaches it to the role. Phase 1 plays a
 * round, phase 2 shows the result and 10008 calls start(). onStart activates the role, moves to
 * EndState and releases the server service. Each handled event that carries game data is also
 * reported.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.tencent.component.core.event.LifeAwareEventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.app.room.bizplugin.gameplugin.base.BaseStateController;
import com.tencent.now.app.room.bizplugin.gameplugin.base.Event;
import com.tencent.now.app.room.bizplugin.gameplugin.base.EventManager;
import com.tencent.now.app.room.bizplugin.gameplugin.base.event.ServerDataChangeEvent;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.State;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business.NormalPkRole;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.CancelGameEvent;
import com.tencent.now.framework.report.ReportTask;
import com.trello.rxlifecycle2.LifecycleProvider;

public class AnchorPkStateController extends BaseStateController
{
  /**
   * Built once in create() and used for every event and in onStart.
   */
  private NormalPkRole role;

  private AnchorPkStateController(@NonNull NormalPkRole role)
  {
    this.role = role;
  }

  public static AnchorPkStateController create(
      LifecycleProvider<Lifecycle.Event> provider,
      @NonNull State initState,
      @NonNull RoomContext roomContext,
      @NonNull GameInitData initData,
      FrameLayout anchor)
  {
    BehaviorMachine behaviorMachine = new BehaviorMachine(provider);
    // Uses the anchor variant of the role factory, unlike NormalPkStateController.
    NormalPkRole role = NormalPkRole.createAnchorPK(roomContext, anchor, behaviorMachine);

    AnchorPkStateController controller = new AnchorPkStateController(role);
    // init runs after the role exists because it attaches the server service to the role.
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
        // Scores refresh for every phase except 10008, including events that shouldSkip then
        // drops.
        role.updateScore(serverEvent.gameData);
      }
      if (serverEvent.shouldSkip())
      {
        return;
      }

      switch (serverEvent.toState)
      {
        case 1:
          // Passes false for the flag that NormalPkStateController sets to true.
          role.playGame(serverEvent.gameData, false);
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
          // Any phase other than 1, 2 or 10008 throws, so it reaches the listener that called
          // handleEvent.
          throw new IllegalStateException("State:" + getState() + ",event:" + event);
      }

      // 上报
      if(serverEvent.gameData != null) {
        // Reached only after a handled phase; skipped events and ones without gameData are not
        // reported.
        new ReportTask()
                .setTid("personal_live_liveroom_quality")
                .setModule("now_mic_quality")
                .setAction("pk_process")
                .put("obj1", serverEvent.gameData.toString()).send();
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

    // Assigns the inherited serverService field that onStart later releases.
    serverService = EventManager.createAnchorServer(initData);

    // enterFirstState runs before the role is given the service.
    serverService.enterFirstState();
    role.attachServer(serverService);

    // Listeners are bound to initData.lifecycleOwner; every ServerDataChangeEvent posted while it
    // lives goes to handleEvent.
    LifeAwareEventor.create(initData.lifecycleOwner,
        new OnEvent<CancelGameEvent>()
        {
          @Override
          public void onRecv(final CancelGameEvent param)
          {
              // 主播的取消逻辑另外处理
          }
        })
        .addOnEvent(new OnEvent<ServerDataChangeEvent>()
        {
          @Override
          public void onRecv(final ServerDataChangeEvent event)
          {
            AnchorPkStateController.this.handleEvent(event);
          }
        });
  }

  @Override
  public void onStart()
  {
    // Activates the role before the state changes to EndState.
    role.activate();
    setState(State.EndState);

    // Releases the service created in init, so it comes after the role and state updates.
    serverService.release();
  }
}
