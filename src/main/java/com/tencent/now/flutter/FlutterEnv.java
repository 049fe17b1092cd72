/*
 * Controls the Flutter engine and decides which pages may open. init loads the config and starts
 * the engine on the main thread, and records success or failure. loadConfig merges the server
 * config with a local JSON file. openPage launches FlutterMainActivity only when Flutter is
 * enabled, the page is listed and it has not crashed too often; otherwise it starts the backup
 * intent. Crash reports raise a per-page counter on the merged config.
 */
package com.tencent.now.flutter;

import android.content.Intent;
import android.os.Looper;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.now.app.AppRuntime;

import io.flutter.util.PathUtils;
import io.flutter.view.FlutterMain;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlutterEnv {

  /**
   * Written by doInit on the main thread and read from other threads, hence volatile.
   */
  private static volatile boolean initialized = false;

  private static volatile boolean failed = false;

  private static volatile EnvConfig config;

  public static void init() {
    if (!initialized && Utils.isAbiSupported()) {
      // FlutterMain.startInitialization must run on the main thread; from other threads, init
      // posts the work and returns before the engine is ready.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        ThreadCenter.postUITask(() -> doInit());
      } else {
        doInit();
      }
    }
  }

  private static void doInit() {
    // Checked again because several posted tasks can be queued before the first one runs.
    if(!initialized) {
      try {
        loadConfig();
        FlutterMain.startInitialization(Global.getApplicationContext());
        initialized = true;
        Utils.reportEngineInit(true, "success");
        failed = false;
      } catch (Exception e) {
        e.printStackTrace();
        Utils.reportEngineInit(false, e.toString());
        failed = true;
      } catch (UnsatisfiedLinkError e) {
        e.printStackTrace();
        Utils.reportEngineInit(false, e.toString());
        failed = true;
      }
    }
  }

  public static void openPage(@NonNull String pageId, @NonNull Intent backupIntent) {
    // Loads the config lazily when openPage runs before init; if loading fails, config stays null
    // and isEnabled returns false.
    if (config == null) {
      loadConfig();
    }
    if (isEnabled()) {
      // isEnabled has already ensured that config is non-null.
      PageInfo info = config.pages.get(pageId);
      if (info != null && info.isAvailable()) {
        // Copies the backup intent's extras and retargets it, keeping the original as
        // backup_intent for the activity's own fallback.
        Intent intent = new Intent(backupIntent);
        intent.setClass(Global.getContext(), FlutterMainActivity.class);
        intent.putExtra("page_id", info.id);
        intent.putExtra("backup_intent", backupIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Global.startActivity(intent);
        return;
      } else if (info == null) {
        Utils.reportOpen(pageId, false, "page not exist");
      } else {
        Utils.reportOpen(pageId, false, "page crash " + info.crashCount + " times");
      }
    } else {
      Utils.reportOpen(pageId, false, "enable " + isEnabled());
    }
    // Every failure path above ends here.
    if (backupIntent != null) {
      backupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Global.startActivity(backupIntent);
    }
  }

  static boolean isInitialized() {
    return initialized;
  }

  static boolean isEnabled() {
    return !failed && config != null && config.enabled;
  }

  static class EnvConfig {
    boolean enabled = true;
    String engineVersion;
    int bizVersion;
    HashMap<String, PageInfo> pages = new HashMap<>(5);

    static EnvConfig serverConfig;
    static EnvConfig localConfig;

    static EnvConfig parse(JSONObject data) {
      EnvConfig config = new EnvConfig();
      // optBoolean yields false when "enable" is absent, overriding the field default of true. A
      // missing pages array leaves the map empty.
      config.enabled = data.optBoolean("enable");
      config.bizVersion = data.optInt("biz_version");
      config.engineVersion = data.optString("engine_version");
      JSONArray pages = data.optJSONArray("pages");
      if (pages != null) {
        config.pages = PageInfo.parsePages(pages);
      }
      return config;
    }

    /**
     * Takes enabled from the server and the versions from the local file; pages are the local ones
     * the server also lists, for example local {a,b} and server {b,c} give {b}.
     */
    static EnvConfig merge(EnvConfig serverConfig, EnvConfig localConfig) {
      EnvConfig.serverConfig = serverConfig;
      EnvConfig.localConfig = localConfig;

      EnvConfig env = new EnvConfig();
      env.enabled = serverConfig.enabled;
      env.engineVersion = localConfig.engineVersion;
      env.bizVersion = localConfig.bizVersion;

      ResourceUpdateHelper.checkUpdate(env.engineVersion);

      // keep only the local pages that the server config also lists
      env.pages = new HashMap<>(5);
      for (String id : localConfig.pages.keySet()) {
        // The local PageInfo objects are kept, and each loadConfig parses new ones, so crash
        // counts start at zero after a reload.
        if (serverConfig.pages.containsKey(id)) {
          env.pages.put(id, localConfig.pages.get(id));
        }
      }
      return env;
    }

    @Override
    public String toString() {
      JSONObject object = new JSONObject();
      try {
        object.put("engine_version", this.engineVersion);
        object.put("biz_version", this.bizVersion);
        object.put("enable", this.enabled);
        JSONArray pages = new JSONArray();
        for (String pageId : this.pages.keySet()) {
          JSONObject info = new JSONObject();
          info.put("id", pageId);
          pages.put(info);
        }
        object.put("pages", pages);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return object.toString();
    }
  }

  static class PageInfo {
    String id;

    int crashCount = 0;

    private PageInfo() {}

    boolean isAvailable() {
      // A page stays available for up to 3 crashes; the 4th makes it unavailable.
      return crashCount <= 3;
    }

    void recordCrash() {
      crashCount++;
    }

    static HashMap<String, PageInfo> parsePages(JSONArray pages) {
      HashMap<String, PageInfo> infoHashMap = new HashMap<>(5);
      // Entries that fail to parse are reported and skipped; a duplicate id replaces the earlier
      // entry.
      for (int i=0;i<pages.length();i++) {
        try {
          PageInfo info = parsePage(pages.getJSONObject(i));
          infoHashMap.put(info.id, info);
        } catch (JSONException e) {
          Utils.reportModuleError("parsePageMap", e.getMessage());
          e.printStackTrace();
        }
      }
      return infoHashMap;
    }

    static PageInfo parsePage(JSONObject pageObject) throws JSONException {
      PageInfo info = new PageInfo();
      // getString throws when id is missing, which parsePages catches.
      info.id = pageObject.getString("id");
      return info;
    }
  }

  final private static String configLocalName = "flutter_config.json";

  final private static String configServerName = "2105";

  public static void loadConfig() {
    try {
      // Used when the server has no value; it disables Flutter because enable is false.
      JSONObject defaultConfig = new JSONObject("{\"engine_version\":\"0.11.3\",\"biz_version\":67261,\"enable\":false,\"pages\":[{\"id\":\"flutter/search_feed\"}]}");
      EnvConfig serverConfig = EnvConfig.parse(
          AppRuntime.getCscMgr().getJsonConfigWithListener(configServerName, defaultConfig, () -> loadConfig())
      );
      EnvConfig localConfig = loadLocalConfig();
      // Reached only if both configs parse; a JSONException leaves the previous config in place.
      config = EnvConfig.merge(serverConfig, localConfig);

      LogUtil.i("flutter", "[flutter][env] flutter config fromServer " + serverConfig);
      LogUtil.i("flutter", "[flutter][env] flutter config fromLocal " + localConfig);
      LogUtil.i("flutter", "[flutter][env] flutter config merged " + config);
    } catch (ConfigNotExistException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      Utils.reportModuleError("initFlutterConfig", e.getMessage());
      e.printStackTrace();
    }
  }

  private static EnvConfig loadLocalConfig() throws JSONException {
    String configData = "";
    File configFile = new File(PathUtils.getDataDirectory(Global.getApplicationContext()), configLocalName);
    // Reads the copy in the data directory unless the app was upgraded; a missing file, an upgrade
    // or an empty copy falls back to the bundled asset and copies it again.
    if (configFile.exists() && !Utils.isAppUpgraded()) {
      configData = Utils.getStringFromFile(configFile);
      if (configData.isEmpty()) {
        configData = Utils.getStringFromAssets(configLocalName);
        Utils.copyFileFromAsset(configLocalName);
      }
    } else {
      configData = Utils.getStringFromAssets(configLocalName);
      Utils.copyFileFromAsset(configLocalName);
    }
    return EnvConfig.parse(new JSONObject(configData));
  }

  public static void reportLog(String pageId, String exception) {
    // Newlines become '|' so that a multi-line trace is sent as a single line.
    Utils.reportException(pageId, exception.replace('\n', '|'));
  }

  public static void reportCrash(String pageId, String log) {
    // Assumes config is already loaded; the crash count rises at once, while the report is posted
    // to the UI thread.
    PageInfo info = config.pages.get(pageId);
    if (info != null) {
      info.recordCrash();
    }
    ThreadCenter.postUITask(() -> Utils.reportCrash(pageId, log.replace('\n', '|')));
  }
}
