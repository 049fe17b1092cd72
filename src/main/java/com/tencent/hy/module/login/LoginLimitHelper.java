/*
 * Holds two long timestamps, lastAttemptTime and windowStartTime, both starting at zero.
 */
package com.tencent.hy.module.login;

public class LoginLimitHelper {
  private long lastAttemptTime = 0;
  private long windowStartTime = 0;

}
