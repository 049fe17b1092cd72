/*
 * Launcher task that moves free-flow setup onto a background thread, so execute returns without
 * waiting for it.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.framework.launcher.Launcher;

public class FreeFlowTask implements Launcher.Task {
  @Override
  public void execute(Context context) {
    ThreadCenter.postBackgroundTask(new Runnable() {
      @Override
      public void run() {
        FreeFlowGlobal.init();
        // This shadows the execute parameter, and the global context is used for the process
        // check.
        Context context = AppRuntime.getContext();
        // Only the main process runs a fresh query; any other process just applies the cached
        // state.
        if (!ProcessUtils.isMainProcess(context)) {
          FreeFlowGlobal.setState(FreeFlowGlobal.getCachedState());
        } else {
          FreeFlowGlobal.queryFreeFlow(null);
        }
      }
    });
  }
}
