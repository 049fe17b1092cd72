/*
 * Asks the shared sync manager instance to fetch the public config each time the launcher runs
 * this task, and does no other work.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.framework.launcher.Launcher;

/**
 * app启动配置加载管理
 */
public class LocationConfigTask implements Launcher.Task
{

  @Override public void execute(Context context)
  {
    SyncQQUserInfoMgr.getInstance().fetchPubConfig(); //配置下载
  }
}
