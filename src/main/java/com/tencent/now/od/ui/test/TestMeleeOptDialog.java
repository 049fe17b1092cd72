/*
 * Offers three buttons that send melee-game requests straight to the current game's operator and
 * toast the result. Each click looks the operator up again; when the room's current game has no
 * melee operator, the click only shows a toast. All three buttons share one result listener.
 */
package com.tencent.now.od.ui.test;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.meleegame.IMeleeGameOperator;
import com.tencent.now.od.logic.game.meleegame.StartMeleeConfig;
import com.tencent.now.od.logic.game.meleegame.TeamType;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * 测试用：在房间里直接调激情团战的操作（开战、加入红队/蓝队）。
 */
public class TestMeleeOptDialog extends DialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    addButton(root, "开战", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IMeleeGameOperator operator = getOperator();
        if (operator != null) {
          // Starts the melee with a default-constructed config.
          operator.startMelee(resultListener, new StartMeleeConfig());
        }
      }
    });
    addButton(root, "加入红队", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IMeleeGameOperator operator = getOperator();
        if (operator != null) {
          operator.applyForMic(TeamType.RED, resultListener, getActivity());
        }
      }
    });
    addButton(root, "加入蓝队", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IMeleeGameOperator operator = getOperator();
        if (operator != null) {
          operator.applyForMic(TeamType.BLUE, resultListener, getActivity());
        }
      }
    });
    return root;
  }

  /**
   * Buttons stack vertically in the order they are added: 开战, 加入红队, 加入蓝队.
   */
  private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
    Button button = new Button(getActivity());
    button.setText(text);
    button.setOnClickListener(listener);
    root.addView(button);
  }

  private IMeleeGameOperator getOperator() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    // A missing game and a non-melee operator both end in the same toast and a null return, which
    // each click handler checks before acting.
    if (game != null && game.getGameOperator() instanceof IMeleeGameOperator) {
      return (IMeleeGameOperator) game.getGameOperator();
    }
    Toast.makeText(getActivity(), "当前不是激情团战", Toast.LENGTH_SHORT).show();
    return null;
  }

  /**
   * A field initializer, so the listener exists before onCreateView wires up the buttons.
   */
  private final IGameOperator.IOperateResultListener resultListener = new IGameOperator.IOperateResultListener() {
    @Override
    public void onOperateResult(boolean isSuccess, int errCode, String errMsg) {
      // A result can arrive after the fragment is detached, when getActivity returns null; the
      // result is then dropped without a toast.
      if (getActivity() != null) {
        // A failure shows the code and message; for example, code 3 with message x shows 失败 3 x.
        Toast.makeText(getActivity(), isSuccess ? "成功" : "失败 " + errCode + " " + errMsg, Toast.LENGTH_SHORT).show();
      }
    }
  };
}
