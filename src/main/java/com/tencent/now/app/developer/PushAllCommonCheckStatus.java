package com.tencent.now.app.developer;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide static state shared by every caller. Nothing in this class resets it between check
 * runs.
 */
public class PushAllCommonCheckStatus {
  public static int passCount = 0;
  public static int failCount = 0;
  public static Map<String, Integer> loadResults = new HashMap<String, Integer>();
  public static Map<String, Integer> checkResults = new HashMap<String, Integer>();
  public static boolean checkPassed = false;
  public static boolean checkRunning = false;
  public static boolean checkFinished = false;

  public static class PluginInfo {
    public String name;
    public int pluginId;
    public String[] files;
    public boolean enabled;
    public boolean required;
  }

}
