/*
 * Reports a double click when a call comes less than one second after the last recorded single
 * click.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

public class DoubleClickHelper {

  private long lastClickTime;

  public boolean isDoubleClick() {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    if (0 < timeD && timeD < 1000) {
      return true;
    }
    lastClickTime = time;
    return false;
  }
}
