/*
 * Puts the room background drawable on the given view and shows it as soon as the controller is
 * built, then hides it again on release; a null view makes both steps do nothing.
 */
package com.tencent.now.od.ui.game.fmgame.controller;

import android.view.View;

import com.tencent.now.od.ui.R;

/**
 * 电台玩法的房间背景：玩法开始时铺上电台背景，结束时收起。
 */
public class FmGameBackgroundController {

  private final View backgroundView;

  public FmGameBackgroundController(View backgroundView) {
    this.backgroundView = backgroundView;
    if (backgroundView != null) {
      backgroundView.setBackgroundResource(R.drawable.biz_od_ui_room_bg);
      backgroundView.setVisibility(View.VISIBLE);
    }
  }

  public void release() {
    if (backgroundView != null) {
      backgroundView.setVisibility(View.GONE);
    }
  }
}
