/*
 * Room plugin that loads ODTopWealthSeatLogic, which shows the top wealth-ranked user in a seat
 * view.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 房间财富榜第一的座位（交友和团战玩法都有）。
 */
public class ODTopWealthSeatPlugin extends BaseBizPlugin<ODTopWealthSeatLogic> {

  @Override
  public void onInit() {
    loadLogic(ODTopWealthSeatLogic.class);
  }
}
