package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

/**
 * API层，用于对TAB小红点的显示和隐藏
 *
 */

public interface OnRedPointShow {

  /**
   * 在对应的Tab上显示红点
   */
  void showRedPoint(int index);

  /**
   * 在对应的Tab上隐藏红点
   */
  void hideRedPoint(int index);
}
