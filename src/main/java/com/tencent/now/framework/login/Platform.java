/*
 * Enumerates the six login platform constants, including custom and guest.
 */
package com.tencent.now.framework.login;

public enum Platform {
  QQ,
  WX,
  QZONE,
  NOW,
  CUSTOM,
  GUEST;

  private Platform() {
  }
}
