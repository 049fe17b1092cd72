/*
 * Room view config that sets only the plugin layout id, leaving every other setting inherited.
 */
package com.tencent.now.od.ui;

import com.tencent.extroom.roomframework.room.view.RoomViewConfig;

/**
 * 交友房间的界面：插件区用交友房的布局（各插件要的控件都在里面），房间外框用扩展房间的默认布局。
 */
public class ODRoomViewConfig extends RoomViewConfig {

  public ODRoomViewConfig() {
    pluginLayoutId = R.layout.biz_od_ui_room_plugin_layout;
  }
}
