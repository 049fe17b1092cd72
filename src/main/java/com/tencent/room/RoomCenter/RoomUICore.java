package com.tencent.room.RoomCenter;

import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.BaseBootstrap;
import com.tencent.now.app.room.framework.BaseHelper;

import java.util.HashMap;

/**
 * 房间UI层核心类, 保存bootstrap、helper以及已注册的插件
 */
public class RoomUICore {

  /**
   * All state is plain static fields without locking, shared process-wide until clear() runs.
   */
  private static BaseBootstrap bootstrap;
  private static BaseHelper helper;
  private static HashMap<String, Class<? extends BaseBizPlugin>> pluginClasses = new HashMap<>();


  /**
   * 设置boostrap和helper
   * @param b BaseBootstrap
   * @param h BaseHelper
   */
  public static void setBootstrapAndHelper(BaseBootstrap b, BaseHelper h) {
    bootstrap = b;
    helper = h;
  }

  /**
   * 注册某个bizPlugin的class
   * @param clsName 插件名
   * @param clsPlugin 插件类型
   */
  public static void registerPlugin(String clsName, Class<? extends BaseBizPlugin> clsPlugin) {
    // Registering a name again replaces the earlier class. A null name is a valid HashMap key.
    pluginClasses.put(clsName, clsPlugin);
  }

  /**
   * 获取插件的class， 根据名字
   * @param name 插件的名字
   * @return cls of plugin
   */
  public static Class<? extends BaseBizPlugin> getPluginClass(String name) {
    // Returns null both for unregistered names and for names registered with a null class.
    if(pluginClasses.containsKey(name)) {
      return pluginClasses.get(name);
    } else {
      return null;
    }
  }

  /**
   * 清空数据!
   */
  public static void clear() {
    // Afterwards both getters return null and every lookup misses, until things are set and
    // registered again.
    bootstrap = null;
    helper = null;
    pluginClasses.clear();
  }

  /**
   * 获取bootstrap
   * @return bootstrap对象
   */
  public static BaseBootstrap getBootstrap() {
    return bootstrap;
  }

  /**
   * 获取helper
   * @return helper对象
   */
  public static BaseHelper getHelper() {
    return helper;
  }
}
