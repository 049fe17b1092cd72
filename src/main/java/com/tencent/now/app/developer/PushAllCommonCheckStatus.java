/*
 * Holds process-wide state for a check run as public static fields: pass and fail counts, per-name
 * result maps, flags for the run's progress, and the config screen's choices. Any code can read or
 * change them, and nothing here resets them, so values last for the life of the process until set
 * again.
 */
package com.tencent.now.app.developer;

import java.util.HashMap;
import java.util.Map;

public class PushAllCommonCheckStatus {
  public static int passCount = 0;
  public static int failCount = 0;
  public static Map<String, Integer> loadResults = new HashMap<String, Integer>();
  public static Map<String, Integer> checkResults = new HashMap<String, Integer>();
  public static boolean checkPassed = false;
  public static boolean checkRunning = false;
  public static boolean checkFinished = false;
  /** The config screen's tab and its choices: the one-key mode and what the check leaves out. */
  public static int currentTab = 0;
  public static int oneKeyMode = 0;
  public static boolean forbidHonorGift = false;
  public static boolean forbidPushToPull = false;
  public static boolean forbidButton = false;
  public static Map<String, Integer> forbiddenClasses = new HashMap<String, Integer>();
  public static Map<String, Integer> forbiddenServices = new HashMap<String, Integer>();

  /**
   * Plain data record with public fields and no behaviour; every field starts at its Java default.
   */
  public static class PluginInfo {
    public String name;
    public int pluginId;
    public String[] files;
    public boolean enabled;
    public boolean required;
    public int id;
    public String desc;
    public boolean modifiable;
    public boolean hasButton;
    public String[] classNames;
  }

}
