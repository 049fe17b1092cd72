/*
 * Registers or removes a room component by class, with an init order and optional init state
 * numbers.
 */
package com.tencent.now.app.room.framework;

public interface IRoomPluginManager {
  void registerPlugin(Class<? extends IRoomObject> plugin, RoomPluginConfig.PLUGIN_INIT_ORDER initOrder,
      int... initStates);

  void unregisterPlugin(Class<? extends IRoomObject> plugin);
}
