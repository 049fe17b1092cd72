/*
 * Gives the title image an accessibility description and a click that shows a short how-to toast
 * for the mode. destroy clears the click listener, so the image no longer holds a listener tied to
 * this controller.
 */
package com.tencent.now.od.ui.game.freeplaygame.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;

/**
 * 甜蜜派对的标题图：点一下提示玩法说明。
 */
public class FreePlayGameTitleViewController {

  private final ImageView titleView;

  public FreePlayGameTitleViewController(IVipSeatList seatList, ImageView titleView, Activity activity,
      RoomContext roomContext) {
    this.titleView = titleView;
    titleView.setContentDescription("甜蜜派对");
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UIUtil.showToast("甜蜜派对：申请上麦，和麦上的朋友一起玩", false);
      }
    });
  }

  public void destroy() {
    titleView.setOnClickListener(null);
  }
}
