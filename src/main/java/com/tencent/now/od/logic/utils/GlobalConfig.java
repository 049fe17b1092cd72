/*
 * Stores boolean flags in a private SharedPreferences file named od_global_config_ plus the
 * current suffix. The file and one reused Editor are opened lazily on first use, and a changed
 * suffix drops them so that later calls open another file.
 */
package com.tencent.now.od.logic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;

/**
 * 全局配置
 */
public class GlobalConfig {

  /**
   * 设置不同的key可以隔离之间的配置
   */
  public static void setConfigSuffix(String suffix) {
    if (!TextUtils.equals(configSuffix, suffix)) {
      configSuffix = suffix;
      // Only an actual change drops the cache. While the suffix is still null, string
      // concatenation names the file od_global_config_null.
      prefs = null;
    }
  }

  public static boolean getFlag(String key, boolean defaultValue) {
    initPrefs();
    return prefs.getBoolean(key, defaultValue);
  }

  public static void setFlag(String key, boolean flag) {
    initPrefs();
    editor.putBoolean(key, flag).apply();//使用apply()，意味着，下代码会立即执行，但是写磁盘的过程会阻塞在线程的队列中
  }

  @SuppressLint("CommitPrefEdits")
  private static void initPrefs() {
    if (prefs == null) {
      String key = "od_global_config_" + configSuffix;
      prefs = AppRuntime.getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
      editor = prefs.edit();
    }
  }

  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;
  private static String configSuffix;
}
