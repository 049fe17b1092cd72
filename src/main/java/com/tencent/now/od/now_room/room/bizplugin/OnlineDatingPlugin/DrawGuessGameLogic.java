/*
 * Builds the draw-and-guess room UI inside gameUIContainer. init clears the container and inflates
 * the dating game layout, and it starts the four dating stage controllers when the game is an
 * ODGame with stage info. It adds the drawing layer when the game is a DrawGame. A DrawGame VIP
 * listener calls refreshDrawing on every VIP or VIP-info change, and refreshDrawing decides from
 * game state and draw status whether to show another user's canvas, the local pen selector button,
 * or neither. drawingUid and penSelectorShown are the state refreshDrawing keeps between calls,
 * and unInit releases the controllers, removes the listener and stops the state reporter.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.drawgame.DrawGame;
import com.tencent.now.od.logic.game.drawgame.DrawGameVipChangeAdapter;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;
import com.tencent.now.od.ui.game.drawgame.controller.CurrentDrawToolChannel;
import com.tencent.now.od.ui.game.drawgame.controller.DrawGameDoubleCardEntryController;
import com.tencent.now.od.ui.game.drawgame.controller.DrawGameDrawingOtherController;
import com.tencent.now.od.ui.game.drawgame.controller.DrawGameHelpAnswerCardEntryController;
import com.tencent.now.od.ui.game.drawgame.controller.DrawGamePenSelectorController;
import com.tencent.protobuf.echoDrawAndGuess.nano.GameStageInfo;
import com.tencent.now.od.ui.game.odgame.controller.ODGameStageTitleViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODGameStageViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODJoinGameViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODWaitingUserCountViewController;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageTitleView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * 画题接龙玩法的主界面。画题接龙的嘉宾席就是交友玩法的（DrawGame 继承 ODGame），这里放上交友舞台，
 * 上面一层是画题接龙的界面（biz_od_ui_draw_game_layer）：台下的双倍卡和帮我答入口；一局的作画阶段
 * （gameState 1、drawStatus 1）里，别人作画时显示作画者的画板、倒计时和答题入口（DrawGameDrawingOtherController），
 * 自己作画时显示选画笔/画板的按钮（DrawGamePenSelectorController）。在玩法里的时长按角色上报（DrawGuessStateReporterHelper）。
 * 送画笔、画板礼物要用的礼物服务由插件交给它。
 */
public class DrawGuessGameLogic extends BaseRoomLogic {

  private GiftService giftService;
  private ODGameStageTitleViewController stageTitleController;
  private ODGameStageViewController stageController;
  private ODJoinGameViewController joinGameController;
  private ODWaitingUserCountViewController waitingUserCountController;
  private DrawGameDoubleCardEntryController doubleCardEntryController;
  private DrawGameHelpAnswerCardEntryController helpAnswerCardEntryController;
  private DrawGamePenSelectorController penSelectorController;
  private DrawGameDrawingOtherController drawingOtherController;
  /**
   * Uid of the other user whose canvas is on screen, or 0 when none; refreshDrawing compares the
   * new drawer against it to decide whether to rebuild the canvas.
   */
  private long drawingUid;
  private ViewGroup drawingContainer;
  private View penSelectorBtn;
  /**
   * Set the first time the pen selector auto-opens for self drawing and never reset, so the
   * automatic popup happens at most once per logic instance.
   */
  private boolean penSelectorShown;
  private DrawGuessStateReporterHelper stateReporter;
  /**
   * Added to the DrawGame basic info in initDrawLayer and removed in unInit; both callbacks ignore
   * their arguments and re-read the whole state through refreshDrawing.
   */
  private final DrawGameVipChangeAdapter drawInfoListener = new DrawGameVipChangeAdapter() {
    @Override
    public void onVipChanged(int roomId, long vipId, int role) {
      refreshDrawing();
    }

    @Override
    public void onVipInfoChanged(int roomId, long vipId, int role, int status) {
      refreshDrawing();
    }
  };

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    ViewGroup gameUIContainer = (ViewGroup) findViewById(com.tencent.now.od.now_room.R.id.gameUIContainer);
    // Clears the container first, so the dating layout inflated next becomes its content before
    // the draw layer is appended.
    gameUIContainer.removeAllViews();
    LayoutInflater.from(context).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_od_game_plugin, gameUIContainer);
    View gameLayout = gameUIContainer.findViewById(R.id.odGameLayout);
    gameLayout.setVisibility(View.VISIBLE);

    IGame game = ODRoom.getDefaultRoom().getGame();
    // The stage controllers need stage info; when the game is not an ODGame or has none they stay
    // null, which is why unInit null-checks each one.
    if (game instanceof ODGame && ((ODGame) game).getStageInfo() != null) {
      ODGame odGame = (ODGame) game;
      stageTitleController = new ODGameStageTitleViewController(odGame.getStageInfo(),
          (ODGameStageTitleView) gameLayout.findViewById(R.id.stageTitleView), roomContext);
      stageTitleController.start();
      stageController = new ODGameStageViewController(odGame.getStageInfo(),
          (ODGameStageView) gameLayout.findViewById(R.id.gameStageView), roomContext);
      stageController.start();
      // context is cast straight to Activity here and in initDrawLayer, so the room must be given
      // an Activity context or the cast throws ClassCastException.
      joinGameController = new ODJoinGameViewController(odGame.getStageInfo(), odGame.getUserInfo(),
          odGame.getUserInfo(), (JoinGameView) gameLayout.findViewById(R.id.btnJoinGame), (Activity) context);
      joinGameController.start();
      waitingUserCountController = new ODWaitingUserCountViewController(odGame.getUserInfo(),
          (WaitingUserCountView) gameLayout.findViewById(R.id.waitCountView), roomContext);
      waitingUserCountController.start();
    }
    // Checked independently of the ODGame branch, so a DrawGame without stage info still gets the
    // drawing layer.
    if (game instanceof DrawGame) {
      initDrawLayer(context, gameUIContainer, (DrawGame) game);
    }
  }

  private void initDrawLayer(Context context, ViewGroup gameUIContainer, DrawGame drawGame) {
    // Inflated with attachToRoot false and then added last, so the draw layer is the topmost child
    // over the dating layout.
    View drawLayer = LayoutInflater.from(context).inflate(R.layout.biz_od_ui_draw_game_layer, gameUIContainer, false);
    gameUIContainer.addView(drawLayer);
    drawingContainer = (ViewGroup) drawLayer.findViewById(R.id.draw_game_drawing_container);
    doubleCardEntryController = new DrawGameDoubleCardEntryController(
        drawLayer.findViewById(R.id.draw_double_card_entry), (Activity) context, roomContext);
    helpAnswerCardEntryController = new DrawGameHelpAnswerCardEntryController(
        drawLayer.findViewById(R.id.draw_help_answer_entry), (Activity) context, roomContext);
    // A conflated channel keeps only the latest sent tool value and drops older unread ones; it is
    // handed to the pen selector controller, and no other reference to it is kept here.
    Channel<CurrentDrawToolChannel> toolChannel = ChannelKt.Channel(Channel.CONFLATED, BufferOverflow.SUSPEND, null);
    penSelectorController = new DrawGamePenSelectorController(toolChannel);
    penSelectorBtn = drawLayer.findViewById(R.id.draw_pen_selector_btn);
    penSelectorBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        penSelectorController.showAndFetch(v);
      }
    });
    // The listener is added before the first refreshDrawing, so a change arriving after this line
    // is not missed, while the direct call applies the state already present.
    drawGame.getBasicInfo().addVipChangeListener(drawInfoListener);
    refreshDrawing();
    // Started here and stopped and cleared in unInit.
    stateReporter = new DrawGuessStateReporterHelper();
    stateReporter.start();
  }

  /** 作画阶段：别人作画显示其画板，自己作画显示选笔按钮；其余阶段都收起 */
  private void refreshDrawing() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    // stageInfo is null for any game that is not a DrawGame, which makes drawing false and hides
    // both the canvas and the button.
    GameStageInfo stageInfo = game instanceof DrawGame ? ((DrawGame) game).getBasicInfo().getStageInfo() : null;
    // The drawing phase needs gameState 1 and drawStatus 1 together; for example, gameState 1 with
    // drawStatus 0 counts as not drawing.
    boolean drawing = stageInfo != null && ((DrawGame) game).getBasicInfo().getGameState() == 1
        && stageInfo.drawStatus == 1;
    boolean selfDrawing = drawing && stageInfo.uid == ODCore.getCurrentUin();
    // The other user's uid while they draw, else 0, including when the current user draws; for
    // example, stage uid 42 with self uin 7 gives 42, and self uin 42 gives 0.
    long drawer = drawing && !selfDrawing ? stageInfo.uid : 0;
    // A canvas for a different drawer, or for no drawer, is torn down before any new one is built;
    // an unchanged drawer keeps its existing controller.
    if (drawingOtherController != null && drawer != drawingUid) {
      drawingOtherController.release();
      drawingOtherController = null;
      drawingContainer.removeAllViews();
    }
    // Updated before the build step, so the next call compares against the drawer whose canvas is
    // now on screen.
    drawingUid = drawer;
    // Builds only when no controller exists, so repeated VIP events for the same drawer do not
    // inflate a second canvas.
    if (drawer != 0 && drawingOtherController == null) {
      View drawingView = LayoutInflater.from(context).inflate(R.layout.biz_od_ui_draw_game_drawing_other, drawingContainer, false);
      drawingContainer.addView(drawingView);
      drawingOtherController = new DrawGameDrawingOtherController(drawingView, drawingContainer, drawer);
    }
    // The selector opens by itself only the first time the current user draws; later turns just
    // show the button.
    if (selfDrawing && !penSelectorShown) {
      penSelectorController.show(penSelectorBtn);
      penSelectorShown = true;
    }
    // The button is visible only while the current user draws and gone in every other state.
    penSelectorBtn.setVisibility(selfDrawing ? View.VISIBLE : View.GONE);
  }

  /**
   * Stores the gift service handed in by the plugin; unInit sets it back to null.
   */
  public void setGiftService(GiftService giftService) {
    this.giftService = giftService;
  }

  @Override
  public void unInit() {
    super.unInit();
    // Each controller is null-checked because init creates them only under the ODGame and DrawGame
    // conditions.
    if (stageTitleController != null) {
      stageTitleController.release();
    }
    if (stageController != null) {
      stageController.release();
    }
    if (joinGameController != null) {
      joinGameController.release();
    }
    if (waitingUserCountController != null) {
      waitingUserCountController.release();
    }
    // Removes the VIP listener through the room's current game, mirroring the registration in
    // initDrawLayer.
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game instanceof DrawGame) {
      ((DrawGame) game).getBasicInfo().removeVipChangeListener(drawInfoListener);
    }
    if (stateReporter != null) {
      stateReporter.stop();
      stateReporter = null;
    }
    if (doubleCardEntryController != null) {
      doubleCardEntryController.onDestroy();
    }
    if (helpAnswerCardEntryController != null) {
      helpAnswerCardEntryController.onDestroy();
    }
    if (penSelectorController != null) {
      penSelectorController.release();
    }
    // Nulled after release, the same way refreshDrawing handles a canvas it tears down.
    if (drawingOtherController != null) {
      drawingOtherController.release();
      drawingOtherController = null;
    }
    giftService = null;
  }
}
