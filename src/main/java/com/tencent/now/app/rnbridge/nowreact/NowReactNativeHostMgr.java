/*
 * Eagerly created process-wide singleton holding the one NowReactNativeHost; init records the
 * start time in epoch milliseconds and builds a new host, replacing any earlier one.
 */
package com.tencent.now.app.rnbridge.nowreact;

import android.app.Application;
import com.tencent.now.app.AppRuntime;

public class NowReactNativeHostMgr {

  //启动时打点
  public static long sInitTime;
  public static boolean isNeedReportInitTime = false;

  private static final NowReactNativeHostMgr sInstance = new NowReactNativeHostMgr();

  public static NowReactNativeHostMgr getInstance() {
    return sInstance;
  }

  private NowReactNativeHost mHost;

  public NowReactNativeHost getNowReactNativeHost() {
    return mHost;
  }

  private NowReactNativeHostMgr() {
  }

  public void init() {
    sInitTime = System.currentTimeMillis();
    mHost = new NowReactNativeHost();
    // AppRuntime.getContext() must be an Application or the cast throws; getNowReactNativeHost
    // returns null before init.
    mHost.initReactInstanceSingle((Application) AppRuntime.getContext());
  }

}
