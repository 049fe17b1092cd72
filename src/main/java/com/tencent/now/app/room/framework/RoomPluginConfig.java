/*
 * The init order values that plugin registration and service attachment take.
 */
package com.tencent.now.app.room.framework;

public class RoomPluginConfig {
  public enum PLUGIN_INIT_ORDER {

    PLUGIN_INIT_ORDER_CREATE,

    PLUGIN_INIT_ORDER_ENTERROOM,

    PLUGIN_INIT_ORDER_FIRSTVIDEO

  }
}
