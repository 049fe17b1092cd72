/*
 * Launcher task with an empty execute, so scheduling it runs nothing.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;

/**
 * 启动任务
 * */
public class LauncherOnCreateTask implements Launcher.Task{

  @Override
  public void execute(Context context) {
  }
}
