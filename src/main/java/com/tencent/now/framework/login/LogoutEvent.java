/*
 * Carries a logout code and message, replacing a null message with fixed text.
 */
package com.tencent.now.framework.login;

public class LogoutEvent {
  public int code;
  public String msg;

  public LogoutEvent(int code, String msg) {
    this.code = code;
    if(msg == null) {
      msg = "用户退出登录";
    }

    this.msg = msg;
  }
}
