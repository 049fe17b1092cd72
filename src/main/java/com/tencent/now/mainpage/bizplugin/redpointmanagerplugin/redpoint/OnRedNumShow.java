/*
 * Contract for showing or hiding a numeric badge at a tab index.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

/**
 * 消息tab上的数字
 *
 */

public interface OnRedNumShow {

  void showRedNum(int index, long num);

  void hideRedNum(int index);
}
