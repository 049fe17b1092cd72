/*
 * Drives the host's draw-game toggle button. bind wires the click, shows the button for the
 * current game type and starts an async check of whether the room supports the draw game. A click
 * asks for confirmation, then switches from dating to draw or back, depending on the game type at
 * that moment. onGameSwitch and the fetch result both re-run updateButton, which only touches a
 * bound button.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.drawgame.DrawGameSwitchFetcher;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * 主持人操作栏的“画题接龙”开关：交友玩法时切到画题接龙（房间支持画题接龙时才显示，DrawGameSwitchFetcher 拉取），
 * 画题接龙时切回交友；其他玩法隐藏。
 */
public class DrawGameSwitchBtnController {

  private ImageView switchButton;
  /**
   * Stays false until the fetch succeeds, so in a dating game the button stays hidden until then.
   */
  private boolean drawSwitchSupported;

  /**
   * Shared by both switch directions; only a failure gives feedback.
   */
  private final IGameManager.ISwitchGameResultListener switchListener = new IGameManager.ISwitchGameResultListener() {
    @Override
    public void onSwitchGameResult(boolean bSuccess) {
      if (!bSuccess) {
        UIUtil.showToast("切换玩法失败", false);
      }
    }
  };

  public void bind(FragmentManager fragmentManager, ImageView switchButton) {
    this.switchButton = switchButton;
    // A null button is stored as null, and no fetch starts.
    if (switchButton == null) {
      return;
    }
    switchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmSwitch(v);
      }
    });
    updateButton(currentGameType());
    fetchDrawSwitch();
  }

  private void fetchDrawSwitch() {
    // Runs the fetcher's suspend function on the main dispatcher in GlobalScope. It is not tied to
    // this controller and may finish after reset.
    final Deferred<Boolean> fetch = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
        new Function2<CoroutineScope, Continuation<? super Boolean>, Object>() {
          @Override
          public Object invoke(CoroutineScope scope, Continuation<? super Boolean> continuation) {
            return new DrawGameSwitchFetcher().fetchDrawGameSwitch(continuation);
          }
        });
    fetch.invokeOnCompletion(new Function1<Throwable, Unit>() {
      @Override
      public Unit invoke(Throwable cause) {
        // A failed or cancelled fetch leaves the support flag and the button state as they were.
        if (cause == null) {
          drawSwitchSupported = fetch.getCompleted();
          // Reads the game type again because it may have changed while the fetch ran.
          updateButton(currentGameType());
        }
        return Unit.INSTANCE;
      }
    });
  }

  private static int currentGameType() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    return game == null ? -1 : game.getGameType();
  }

  private void confirmSwitch(View v) {
    // In a dating game the click offers the draw game; in any other type it offers the way back.
    final boolean toDraw = GameLogicUtil.isOdGame(currentGameType());
    new AlertDialog.Builder(v.getContext())
        .setMessage(toDraw ? "确定切换到画题接龙吗？" : "确定切换回交友吗？")
        .setNegativeButton("取消", null)
        .setPositiveButton("切换", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (toDraw) {
              GameLogicUtil.switchOdToDraw(switchListener);
            } else {
              GameLogicUtil.switchDrawToOd(switchListener);
            }
          }
        })
        .show();
  }

  private void updateButton(int gameType) {
    if (switchButton != null) {
      // The button is shown when the game is dating and the draw game is supported, or when the
      // draw game is already running; the selected state marks the draw game.
      switchButton.setVisibility((GameLogicUtil.isOdGame(gameType) && drawSwitchSupported)
          || GameLogicUtil.isDrawGame(gameType) ? View.VISIBLE : View.GONE);
      switchButton.setSelected(GameLogicUtil.isDrawGame(gameType));
    }
  }

  public void onGameSwitch(int fromGameId, int toGameId) {
    // Uses the target id directly instead of asking the room, so the button follows the switch
    // event.
    updateButton(toGameId);
  }

  /** 解除和当前按钮的绑定（换操作栏时） */
  public void reset() {
    if (switchButton != null) {
      switchButton.setOnClickListener(null);
      switchButton = null;
    }
  }
}
