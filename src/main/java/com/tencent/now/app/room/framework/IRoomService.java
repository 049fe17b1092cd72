/*
 * A room component that is handed the shared RoomContext, either directly or at a given init order
 * stage.
 */
package com.tencent.now.app.room.framework;

import com.tencent.now.app.videoroom.logic.RoomContext;

public interface IRoomService extends IRoomObject {
  void attachContext(RoomContext roomContext);

  void attachContextAt(RoomContext roomContext, RoomPluginConfig.PLUGIN_INIT_ORDER initOrder);
}
