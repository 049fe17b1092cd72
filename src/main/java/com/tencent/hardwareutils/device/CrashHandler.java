/*
 * Provides a lazily created singleton uncaught-exception handler that logs crashes to a folder
 * under external storage. register installs it on the calling thread only, not as the process-wide
 * default. When a crash reaches it, uncaughtException first initialises the Logger with that
 * folder and HardwareUtilService.testNo, then logs the message and the stack trace, then flushes.
 * A failure inside that sequence is printed, not rethrown.
 */
package com.tencent.hardwareutils.device;

import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.hardwareutils.HardwareUtilService;
import com.tencent.media.utils.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
  private static CrashHandler instance = null;

  private CrashHandler() {
  }

  public static CrashHandler getInstance(){
    if (instance == null){
      instance = new CrashHandler();
    }
    return instance;
  }

  public void register() {
    try {
      Thread.currentThread().setUncaughtExceptionHandler(this);
    } catch (Exception e) {
      Logger.logError("HardwareUtilService", "setUncaughtExceptionHandler Exception", e);
    }
  }

  public void uncaughtException(Thread thread, Throwable ex) {
    try {
      Logger.init(null, Environment.getExternalStorageDirectory().getPath() + "/tencent/now/AVTest/Exception/", HardwareUtilService.testNo, true);
      Logger.logError("HardwareUtilService", "uncaughtException=" + (ex != null ? ex.getMessage() : ""));
      Logger.logException("HardwareUtilService", ex);
      // Flushes the buffered log entries so they are written out before the handler returns.
      Logger.flushIfDirty();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
