/*
 * Shows toasts for melee stage transitions, driven by the seat list's stage events. Stage 1 means
 * start, stage 2 means punishment, and a return to 0 from another stage means a new round.
 * Entering stage 2 also asks the game operator for the round result. That result's listener
 * compares the two scores and toasts the winning team or a draw.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.meleegame.IMeleeGameOperator;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;

import melee.nano.MeleeResultRsp;

/**
 * 团战环节切换时提示（0 准备、1 开战、2 惩罚）；进入惩罚环节时取本局结果，提示哪队获胜。
 */
public class MeleeStageChangeController {

  private final MeleeGame game;
  private final FragmentManager fragmentManager;
  private final Activity activity;

  /**
   * The observer reads resultListener only when a stage callback runs, after construction, so
   * declaring it further down the class is enough.
   */
  private final IVipSeatList.IVipListObserver stageObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onStageChanged(int newStage, int oldStage) {
      if (newStage == 1) {
        UIUtil.showToast("团战开始", false);
      } else if (newStage == 2) {
        UIUtil.showToast("进入惩罚环节", false);
        game.getMeleeGameOperator().fetchMeleeResult(resultListener);
      } else if (newStage == 0 && oldStage != 0) {
        UIUtil.showToast("新一局团战准备中", false);
      }
    }
  };

  public MeleeStageChangeController(MeleeGame game, FragmentManager fragmentManager, Activity activity) {
    this.game = game;
    this.fragmentManager = fragmentManager;
    this.activity = activity;
    game.getMeleeVipSeatList().getObManager().addObserver(stageObserver);
  }

  /** 开战结束（进入惩罚环节）时取本局结果：比较两队积分 */
  private final IMeleeGameOperator.IMeleeGameResultListener resultListener =
      new IMeleeGameOperator.IMeleeGameResultListener() {
        // The result toast needs isWinner to be true and every nested score object to be present;
        // otherwise nothing is shown. For example, red 12 and blue 9 gives the red-win toast, and
        // 10 and 10 gives the draw toast.
        @Override
        public void onResult(boolean isWinner, int teamId, String gameExtrMsg, MeleeResultRsp rsp) {
          if (isWinner && rsp != null && rsp.meleeScore != null && rsp.meleeScore.redScore != null
              && rsp.meleeScore.blueScore != null) {
            int red = rsp.meleeScore.redScore.score;
            int blue = rsp.meleeScore.blueScore.score;
            UIUtil.showToast(red == blue ? "平局" : (red > blue ? "红队获胜" : "蓝队获胜"), false);
          }
        }
      };

  public void destroy() {
    game.getMeleeVipSeatList().getObManager().removeObserver(stageObserver);
  }
}
