package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;

/**
 * 配置RXJava 错误处理
 */

public class RxErrorHandlerTask implements Launcher.Task {

  @Override
  public void execute(Context context) {
    //处理Rxjava 线程异常
    RxJavaPlugins.setErrorHandler((Throwable e) -> {
      if (e instanceof UndeliverableException) {
        // Logs the wrapped cause instead of the wrapper.
        e = e.getCause();
      }
      // Every branch below is empty, so every error falls through to the log call.
      if (!(e instanceof IOException) && (e instanceof SocketException)) {
        // irrelevant network problem or API that throws on cancellation
      }
      if (e instanceof InterruptedException) {
        // some blocking code was interrupted by a dispose call
      }
      if (!(e instanceof NullPointerException) && (e instanceof IllegalArgumentException)) {
      }
      if (e instanceof IllegalStateException) {
      }



      LogUtil.logException("RxErrorHandlerTask", e);
    });
  }
}
