/*
 * Static entry points: the current account uin read from AppRuntime, a nullable AV accessor, and
 * two empty nested interfaces.
 */
package com.tencent.now.od.logic.core;

import android.support.annotation.Nullable;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.logic.core.av.IODAV;

@SuppressWarnings("unused")
public class ODCore {
  private final String tag = "ODCore";

  public static long getCurrentUin() {
    return AppRuntime.getAccountInfo().getUin();
  }

  @Nullable
  public static IODAV getODAV() {
    return null;
  }

  public interface LoginListener {
  }

  public interface GetLoginKey {
  }
}
