/*
 * Provides the 心动 button for the guest menu. Each click builds a fresh dialog listing the names of
 * seated guests whose seat type differs from the current user's. The seat list is read only at
 * click time, and nothing is sent.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉宾操作栏里的“心动”菜单：列出舞台上异性嘉宾（座位类型 1 男 / 2 女）。
 * 第一版协议里没有选心动嘉宾的请求，所以这里只展示可选的人，不向后台提交。
 */
public class ODGameMenuController implements com.tencent.now.od.logic.game.abstractgame.IGameMenuController {

  private final IVipSeatList seatList;
  private final ViewGroup menuLayout;
  private AlertDialog dialog;

  public ODGameMenuController(IVipSeatList seatList, ViewGroup menuLayout) {
    this.seatList = seatList;
    this.menuLayout = menuLayout;
  }

  @Override
  public View createView(final Context context) {
    TextView view = new TextView(context);
    view.setText("心动");
    view.setTextColor(Color.WHITE);
    view.setGravity(Gravity.CENTER);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCandidates(context);
      }
    });
    return view;
  }

  private void showCandidates(Context context) {
    // When the current user is not found on a seat, no candidates are collected and the dialog
    // shows its empty title.
    IVipSeat self = DatingListUtils.findSeatByUserId(seatList, ODCore.getCurrentUin(), false);
    List<String> names = new ArrayList<>();
    if (self != null) {
      for (IVipSeat seat : seatList.getSeats()) {
        IODUser user = seat.getUser();
        // Skips the host seat (0), empty seats (user id 0) and anyone who shares the caller's seat
        // type; for example, a caller on type 2 sees every occupied guest seat whose type is not
        // 2, such as type 1.
        if (seat.getSeatNo() != 0 && seat.getUserId() != 0 && seat.getSeatType() != self.getSeatType()) {
          // Falls back to the numeric user id when there is no user object or the user has no
          // name.
          names.add(user != null && user.getName() != null ? user.getName() : String.valueOf(seat.getUserId()));
        }
      }
    }
    // The items carry no click listener, so picking a name submits nothing. The field keeps only
    // the newest dialog, which is the one release can dismiss.
    dialog = new AlertDialog.Builder(context)
        .setTitle(names.isEmpty() ? "暂时没有可选的心动嘉宾" : "心动嘉宾")
        .setItems(names.toArray(new String[0]), null)
        .create();
    dialog.show();
  }

  @Override
  public void release() {
    // Dismisses the dialog only if it is still showing.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
