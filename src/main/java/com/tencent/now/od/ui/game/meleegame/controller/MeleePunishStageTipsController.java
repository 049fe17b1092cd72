/*
 * Shows a tips view only while the melee seat list is in stage 2, and re-evaluates this on every
 * stage or list change. When the view is a TextView, it shows the punishment label followed by the
 * list's host-name string.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import android.view.View;
import android.widget.TextView;

import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;

/**
 * 惩罚环节（环节 2）显示惩罚提示和惩罚内容（团战座位列表的 getHostName 存的是惩罚话题），其他环节隐藏。
 */
public class MeleePunishStageTipsController {

  private final MeleeGame game;
  private final View tipsView;

  private final IVipSeatList.IVipListObserver stageObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onStageChanged(int newStage, int oldStage) {
      update();
    }

    @Override
    public void onSeatListChanged() {
      update();
    }
  };

  public MeleePunishStageTipsController(MeleeGame game, View tipsView) {
    this.game = game;
    this.tipsView = tipsView;
    game.getMeleeVipSeatList().getObManager().addObserver(stageObserver);
    update();
  }

  private void update() {
    boolean punish = game.getMeleeVipSeatList().getStage() == 2;
    tipsView.setVisibility(punish ? View.VISIBLE : View.GONE);
    // A tips view that is not a TextView is only shown or hidden.
    if (punish && tipsView instanceof TextView) {
      // A null or empty string gives the bare label. A topic of "sing" gives "惩罚环节：sing".
      String topic = game.getMeleeVipSeatList().getHostName();
      ((TextView) tipsView).setText(topic == null || topic.length() == 0 ? "惩罚环节" : "惩罚环节：" + topic);
    }
  }

  public void destroy() {
    game.getMeleeVipSeatList().getObManager().removeObserver(stageObserver);
  }
}
