/*
 * Supplies the icon resources, labels and action names of a menu.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

public interface IAudienceConfig {
  /**
   * 获取配置的icon
   */
  int[] getIconResIds();

  /**
   * 获取配置的文本
   */
  String[] getLabels();

  /**
   * 获取配置按钮动作
   */
  String[] getActions();
}
