package com.tencent.now.app.common.widget;

/**
 * 键盘对 named view 的控制
 */
public interface InputAction {

  /**
   * 输入
   *
   * @param action action
   * @param obj obj
   */
  void input(int action, Object obj);

  /**
   * Unlike input, this carries no action code and no payload.
   */
  void escape();
}
