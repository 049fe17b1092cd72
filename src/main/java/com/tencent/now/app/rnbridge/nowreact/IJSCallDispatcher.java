/*
 * Declares the entry point that takes a JS bridge URL plus a callback, and shared key strings;
 * interface fields are implicitly public, static and final.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.bridge.Callback;

public interface IJSCallDispatcher {

  /*
  * 当调用到IJSCallDispatcher的callMethod方法时，dispatch启动javabridge模块
  * 并把url以及回调传递给模块处理
  * */

  /*内存总大小*/
  public String KEY_TOTAL_MEM = "totalMemorySize";
  /*cpu使用率*/
  public String KEY_CPU_USAGE = "cpuUsage ";
  /*内存使用率*/
  public String KEY_RAM_USAGE = "ramUsage";
  /*取Cookie*/
  public String KEY_COOKIE = "cookieString";

  /*跳转*/
  public String KEY_JUMP_URL = "jumpUrl";

  void callMethod(String jsUrl, Callback callback);
}
