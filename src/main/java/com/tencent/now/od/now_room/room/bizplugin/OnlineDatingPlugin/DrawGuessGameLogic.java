package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;
import com.tencent.now.od.ui.game.odgame.controller.ODGameStageTitleViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODGameStageViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODJoinGameViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODWaitingUserCountViewController;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageTitleView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;

/**
 * 画题接龙玩法的主界面。画题接龙的嘉宾席就是交友玩法的（DrawGame 继承 ODGame），这里放上交友舞台；
 * 画板、选笔和猜题（drawgame.controller）要等 DrawGame 的题目数据（IDrawGameBasicInfo）接上后再放进来。
 * 送画笔、画板礼物要用的礼物服务由插件交给它。
 */
public class DrawGuessGameLogic extends BaseRoomLogic {

  private GiftService giftService;
  private ODGameStageTitleViewController stageTitleController;
  private ODGameStageViewController stageController;
  private ODJoinGameViewController joinGameController;
  private ODWaitingUserCountViewController waitingUserCountController;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    ViewGroup gameUIContainer = (ViewGroup) findViewById(com.tencent.now.od.now_room.R.id.gameUIContainer);
    gameUIContainer.removeAllViews();
    LayoutInflater.from(context).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_od_game_plugin, gameUIContainer);
    View gameLayout = gameUIContainer.findViewById(R.id.odGameLayout);
    gameLayout.setVisibility(View.VISIBLE);

    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game instanceof ODGame && ((ODGame) game).getStageInfo() != null) {
      ODGame odGame = (ODGame) game;
      stageTitleController = new ODGameStageTitleViewController(odGame.getStageInfo(),
          (ODGameStageTitleView) gameLayout.findViewById(R.id.stageTitleView), roomContext);
      stageTitleController.start();
      stageController = new ODGameStageViewController(odGame.getStageInfo(),
          (ODGameStageView) gameLayout.findViewById(R.id.gameStageView), roomContext);
      stageController.start();
      joinGameController = new ODJoinGameViewController(odGame.getStageInfo(), odGame.getUserInfo(),
          odGame.getUserInfo(), (JoinGameView) gameLayout.findViewById(R.id.btnJoinGame), (Activity) context);
      joinGameController.start();
      waitingUserCountController = new ODWaitingUserCountViewController(odGame.getUserInfo(),
          (WaitingUserCountView) gameLayout.findViewById(R.id.waitCountView), roomContext);
      waitingUserCountController.start();
    }
  }

  public void setGiftService(GiftService giftService) {
    this.giftService = giftService;
  }

  @Override
  public void unInit() {
    super.unInit();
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
    giftService = null;
  }
}
