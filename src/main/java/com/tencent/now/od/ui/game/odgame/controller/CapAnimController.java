/*
 * Holds the stage data from construction until release drops the reference; it plays nothing and
 * reads nothing from that data.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import com.tencent.now.od.logic.waiting.RoomStageInfo;

/**
 * 交友舞台的帽子动画。第一版协议里没有帽子数据（座位信息不带帽子），所以它只持有舞台数据，
 * 没有动画可放；release 放开舞台数据。
 */
public class CapAnimController {

  private RoomStageInfo stageInfo;

  public CapAnimController(RoomStageInfo stageInfo) {
    this.stageInfo = stageInfo;
  }

  public void release() {
    stageInfo = null;
  }
}
