/*
 * Host's "more" panel for switching play modes. onCreateView lets GameUIUtil build one entry per
 * mode, which fills a map from mode type to selection indicator, and then shows only the indicator
 * of the room's current mode. A click reads the mode type from the tapped view. Choosing a
 * different mode opens a confirmation alert before GameManager is asked to switch.
 */
package com.tencent.now.od.ui.common.more;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.GameUIUtil;

/**
 * 主持人操作栏的“更多”：列出可切换的玩法（GameUIUtil.setupGameLayouts），标出当前玩法；
 * 点另一个玩法先确认，再请求切换。
 */
public class BottomBarMoreDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Keyed by game type. It is filled by GameUIUtil.setupGameLayouts in onCreateView and compared
   * against currentGameType().
   */
  private final SparseArray<View> selectedIndicators = new SparseArray<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.biz_od_ui_bottom_bar_more_dialog, container, false);
    GameUIUtil.setupGameLayouts(root, this, selectedIndicators);
    int current = currentGameType();
    for (int i = 0; i < selectedIndicators.size(); i++) {
      selectedIndicators.valueAt(i).setVisibility(selectedIndicators.keyAt(i) == current ? View.VISIBLE : View.GONE);
    }
    return root;
  }

  private static int currentGameType() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    // -1 stands for no game, so with no game loaded no indicator is shown unless an entry is keyed
    // -1.
    return game == null ? -1 : game.getGameType();
  }

  @Override
  public void onClick(View v) {
    // The tag must be an Integer; a null tag or a tag of another type throws here.
    final int newType = (Integer) v.getTag();
    final int currType = currentGameType();
    if (newType == currType) {
      dismissAllowingStateLoss();
      return;
    }
    new AlertDialog.Builder(getActivity())
        .setMessage(GameUIUtil.getSwitchGameHint(newType, currType))
        .setNegativeButton("取消", null)
        .setPositiveButton(GameUIUtil.getSwitchOkText(newType), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Both types were captured at click time, so the request names the modes as they were
            // then. The panel closes right after the request without waiting for the result, and
            // only a failure shows a toast.
            GameManager.getInstance().switchGame(currType, newType, new IGameManager.ISwitchGameResultListener() {
              @Override
              public void onSwitchGameResult(boolean bSuccess) {
                if (!bSuccess) {
                  UIUtil.showToast("切换玩法失败", false);
                }
              }
            });
            dismissAllowingStateLoss();
          }
        })
        .show();
  }
}
