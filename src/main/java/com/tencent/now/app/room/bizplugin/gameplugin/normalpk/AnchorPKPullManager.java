/*
 * Receives game data pushed through ExtensionCenter under the key "anchor_link_data_extension",
 * parses it into GameData and posts a ServerDataChangeEvent carrying both the previous and the new
 * phase. The constructor registers that extension and two lifecycle-bound listeners, for game
 * cancel and link failure. It then immediately posts a GameMatchStateChangeEvent with state 102
 * and sends a quality report. gameData holds the last parsed payload and is shared by the
 * extension callback and the cancel listener. release() unregisters the extension added in the
 * constructor.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.LifeAwareEventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.gameplugin.base.ServerService;
import com.tencent.now.app.room.bizplugin.gameplugin.base.event.ServerDataChangeEvent;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.LinkMicFailedEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.CancelGameEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.GameMatchStateChangeEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

/**
 * 链接游戏数据拉取
 */
public class AnchorPKPullManager implements ServerService
{
  private static final String TAG = "AnchorPKPullManager";

  /**
   * Stays null until the first message with cmd 0 parses successfully; until then cancel events
   * are ignored and the first change event reports fromPhase 0.
   */
  @Nullable
  private GameData gameData;

  @Override
  public void scheduleStateQuery()
  {

  }


  /**
   * Registered in the constructor and removed in release() with the same key and instance; process
   * runs once per delivered message.
   */
  private ExtensionBaseImpl linkDataExtension = new ExtensionBaseImpl()
  {
    @Override
    public void onCreate(Context context)
    {
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void process(ExtensionData data)
    {
      // A message without "cmd" defaults to 0, so it is handled as game data.
      int cmd = data.getInt("cmd", 0);
      String dataStr = data.getString("data", "");
      LogUtil.i(TAG, "receive  link mic extension cmd=" + cmd);

      if (cmd == 0)
      {
        // A null parse result only logs, leaving gameData unchanged and posting nothing.
        GameData newData = GameData.parse(dataStr);
        if (newData != null)
        {
          // The old phase is read before gameData is replaced; e.g. stored currentState 1 and new
          // currentState 2 posts an event from 1 to 2.
          int fromPhase = gameData == null ? 0 : gameData.currentState;

          gameData = newData;

          // 通知原来游戏pk逻辑
          ServerDataChangeEvent event = new ServerDataChangeEvent(fromPhase, newData.currentState, newData);
          EventCenter.post(event);

          LogUtil.i(TAG, event.toString());
        }
        else
        {
          LogUtil.i(TAG, "game data is empty!");
        }
      }
    }
  };

  /**
   * Protected; callers go through create().
   */
  protected AnchorPKPullManager(final GameInitData data)
  {
    // 观察链接游戏的变化
    {
      ExtensionCenter.addExtension("anchor_link_data_extension", linkDataExtension);

      // Both listeners are tied to data.lifecycleOwner, so they end with that lifecycle, not with
      // release().
      LifeAwareEventor.create(data.lifecycleOwner,
          new OnEvent<CancelGameEvent>()
          {
            @Override
            public void onRecv(final CancelGameEvent param)
            {
              // Acts only for businessId 8 and only once game data has arrived; other cancels are
              // dropped.
              if (gameData != null && data.businessId == 8)
              {
                // Below phase 2 the anchor must confirm in a dialog, where only the "结束" button
                // has a listener; from phase 2 up the state is sent without asking.
                boolean isPKGame = gameData.currentState < 2;
                if (isPKGame)
                {
                  NowDialogUtil.createDialog(data.context, null,
                      data.context.getString(R.string.pk_game_end_confirm),
                      "取消",
                      "结束",
                      null,
                      (dialog, which) -> {
                        notifyGameState(2);
                      }).show();
                }
                else
                {
                  notifyGameState(2);
                }
              }
            }
          })
          .addOnEvent(new OnEvent<LinkMicFailedEvent>()
          {
            @Override
            public void onRecv(LinkMicFailedEvent param)
            {
              //链接失败后游戏自动结束
              if (data.endOnLinkFailed)
              {
                notifyGameState(3);
              }
            }
          });
    }

    //主播链接中,一发起游戏邀请就进入准备阶段
    GameMatchStateChangeEvent event = new GameMatchStateChangeEvent();
    event.state = 102;
    event.businessId = data.businessId;
    event.gameId = data.gameId;
    LogUtil.i(TAG, "notifyWebLinkStatus " + event.toString());
    // Posted during construction, before create() returns, so only listeners already registered
    // receive it.
    EventCenter.post(event);

    // 上报websocket进入等待状态的时间
    new ReportTask().setTid("personal_live_liveroom_quality").setModule("now_mic_quality")
        .setAction("notify_status").put("obj1", data.reportId)
        .put("obj2", String.valueOf(102))
        .put("obj3", String.valueOf(data.businessId))
        .send();

  }

  void notifyGameState(int state)
  {

  }


  @Override
  public void advanceState()
  {

  }

  @Override
  public void enterFirstState()
  {

  }

  public static AnchorPKPullManager create(GameInitData data)
  {
    return new AnchorPKPullManager(data);
  }

  @Override
  public void reportScoreChange(long hostScore, long guestScore)
  {

  }

  @Override
  public void release()
  {
    // Unregisters only the extension; the lifecycle listeners from the constructor stay until
    // their owner ends.
    ExtensionCenter.removeExtension("anchor_link_data_extension", linkDataExtension);
  }
}
