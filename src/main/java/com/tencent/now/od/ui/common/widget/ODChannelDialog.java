/*
 * Builds a vertical list of text rows, one per game id that GameManager reports as switchable,
 * names each row by GameId and colors the current one red. Tapping a row asks GameManager to
 * switch when the target differs and GameLogicUtil allows it. The dialog closes after a tap in
 * every case.
 */
package com.tencent.now.od.ui.common.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.game.GameId;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;

/**
 * 房间分区列表：列出房间可切换的玩法（分区），当前分区高亮；点另一个可切换的分区时请求切换玩法。
 */
public class ODChannelDialog extends DialogFragment {

  private int roomType;
  private int currentGameId;

  /**
   * Call this before the dialog is shown. onCreateView reads currentGameId, and without this call
   * it stays 0.
   */
  public void setChannelInfo(int roomType, int currentGameId) {
    this.roomType = roomType;
    this.currentGameId = currentGameId;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    int[] gameIds = GameManager.getInstance().getSwitchSupportGameIds();
    if (gameIds.length == 0) {
      // With no switchable ids the list still shows the current zone alone, so the dialog is never
      // empty.
      gameIds = new int[]{currentGameId};
    }
    for (final int gameId : gameIds) {
      TextView item = new TextView(getActivity());
      item.setText(getChannelName(gameId));
      item.setPadding(40, 30, 40, 30);
      item.setTextColor(gameId == currentGameId ? Color.RED : Color.BLACK);
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping the current zone, or one the switch rules reject, sends no request. The result
          // arrives later, and only a failure is shown.
          if (gameId != currentGameId && GameLogicUtil.canSwitchGame(currentGameId, gameId)) {
            GameManager.getInstance().switchGame(currentGameId, gameId, new IGameManager.ISwitchGameResultListener() {
              @Override
              public void onSwitchGameResult(boolean bSuccess) {
                if (!bSuccess) {
                  UIUtil.showToast("切换分区失败", false);
                }
              }
            });
          }
          dismissAllowingStateLoss();
        }
      });
      root.addView(item);
    }
    return root;
  }

  private static String getChannelName(int gameId) {
    switch (gameId) {
      case GameId.GAMEID_MELEE:
        return "激情团战";
      case GameId.GAMEID_FREE_PLAY:
        return "甜蜜派对";
      case GameId.GAMEID_FM:
        return "电台FM";
      case GameId.GAMEID_DRAW:
        return "画题接龙";
      default:
        // Any other id gets the generic label.
        return "交友";
    }
  }
}
