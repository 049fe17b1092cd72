/*
 * Starts an AsyncTask on the serial executor explicitly from Honeycomb on, and falls back to plain
 * execute on older releases.
 */
package com.tencent.now.app.common.widget.apng;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class Utils {
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static <Params, Progress, Result> void executeTask(
      AsyncTask<Params, Progress, Result> task, Params... params) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    } else {
      task.execute(params);
    }
  }
}
