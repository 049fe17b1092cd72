/*
 * Wires the action bar's private message button so a tap opens the recent conversations list,
 * shown as a dialog when isDialog is set; release undoes the wiring.
 */
package com.tencent.now.od.ui.common.privatemsg;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;

/**
 * 操作栏的私信按钮：点一下在房间里以对话框打开最近私信列表。
 */
public class ODPrivateMsgBtnController {

  private ViewGroup button;

  public void bind(ViewGroup button, IVipSeatList seatList, final FragmentActivity activity, long roomId,
      boolean isDialog, boolean isHost) {
    this.button = button;
    final boolean showAsDialog = isDialog;
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap while the activity is finishing does nothing, so nothing is opened over a closing
        // screen.
        if (activity != null && !activity.isFinishing()) {
          PMFragmentHelper.getInstance().showRecentFragment(showAsDialog, activity.getSupportFragmentManager(),
              new Bundle());
        }
      }
    });
  }

  public void release() {
    // Clearing the listener stops the button from holding the captured activity; a second call
    // does nothing more.
    if (button != null) {
      button.setOnClickListener(null);
      button = null;
    }
  }
}
