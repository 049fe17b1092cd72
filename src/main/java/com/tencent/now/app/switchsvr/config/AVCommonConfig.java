/*
 * Loads a device-specific audio/video configuration and exposes it as flags, numbers and raw JSON
 * sections. fetchConfig asks the common config server for a descriptor holding url, md5 and
 * version. On a background thread it then picks one of three sources: the cached file under
 * configDir, a fresh download checked against md5, or the asset file bundled with the app.
 * Whichever source is chosen passes through parseConfig, which fills the fields the getters read.
 * Most sections match lists against Build.BRAND and Build.MODEL to turn a feature off, or on, for
 * the current device. A stored version string decides whether the cached file may be reused, and
 * the caller's listener is posted to the UI thread when a path finishes.
 */
package com.tencent.now.app.switchsvr.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.biz.common.util.Util;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.switchsvr.CommonConfigServer;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.offline.download.IDownLoadListener;
import com.tencent.offline.download.OfflineDownLoader;
import com.tencent.pe.utils.LoadResUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HandlerKeyable so the instance can be passed as the key for UI tasks posted in
 * notifyListener.
 */
public class AVCommonConfig implements ThreadCenter.HandlerKeyable {
  /**
   * Static, so every new instance's constructor overwrites the directory seen by all instances;
   * fetchConfig reads it both to find the cached file and to delete the cache.
   */
  private static String configDir;
  /**
   * The same name is used for the cached file, the download target and the bundled asset, so all
   * three sources must share it.
   */
  private static String configFileName = "videoconfig_android.json";
  /**
   * Whole parsed document; null until a parse succeeds, and replaced on each later parse that gets
   * past JSON parsing.
   */
  private JSONObject rootConfig = null;
  private JSONObject videoGearConfig = null;
  /**
   * The entry from camera.models whose model matches the device; it stays from an earlier parse
   * when a later one finds no match.
   */
  private JSONObject cameraConfig = null;
  private JSONObject openSdkConfig = null;
  /**
   * These flags default to true. Each flag's section resets it to true before checking device
   * lists, so only a section present in the latest file can turn a flag off.
   */
  private boolean useRecordingHint = true;
  private boolean hardwareEncodeEnabled = true;
  private boolean hardwareDecodeEnabled = true;
  private boolean ptvFilterEnabled = true;
  private boolean beautyEnabled = true;
  private boolean openGlesEnabled = true;
  private boolean enableFlag = true;
  /**
   * Not reset by parseBeauty, so a file that lacks whiteValue keeps the previous value.
   */
  private int whiteValue = 3; // 白皙程度
  private int skinValue = 1; // 磨皮程度
  /**
   * 2500 * 1000 = 2,500,000; parseShortVideo restores this value before reading overrides.
   */
  private int maxImportBitrate = 2500 * 1000;
  private int defaultCompositeBitrate = 2500 * 1000;
  /**
   * Screen-record defaults; parseScreenRecord overrides only the keys present and never restores
   * these values.
   */
  private int bitrate = 1600;
  private int width = 1280;
  private int height = 720;
  private boolean rtmpHardwareDecodeEnabled = true;

  /**
   * Changed only when RecvAudio.isRecvAudio is present.
   */
  private boolean recvAudioEnabled = true;
  private boolean dubNeedHeadset = false;

  /**
   * isPtuFiltersAllowed needs this to be 1 and currentDisablePtuVideoFilters to be false; any
   * other isAllOpen value blocks the filters on every device.
   */
  private int allOpenMode = 1;
  private boolean currentDisablePtuVideoFilters = false;

  /**
   * Public and also returned by getRtmpConfig. parseRtmpParams swaps in a new instance, so a
   * reference a caller already holds keeps the older values.
   */
  public AVConfig.RtmpConfig rtmpConfig = new AVConfig.RtmpConfig();

  /**
   * Used by downloadFile to fetch the config file into configDir.
   */
  private OfflineDownLoader downloader;

  public JSONObject getRootConfig() {
    return rootConfig;
  }

  public JSONObject getVideoGearConfig() {
    return videoGearConfig;
  }

  public JSONObject getCameraConfig() {
    return cameraConfig;
  }

  public JSONObject getOpenSdkConfig() {
    return openSdkConfig;
  }

  public boolean isHardwareEncodeEnabled() {
    return hardwareEncodeEnabled;
  }

  public boolean isHardwareDecodeEnabled() {
    return hardwareDecodeEnabled;
  }

  public boolean isPtvFilterEnabled() {
    return ptvFilterEnabled;
  }

  public boolean isOpenGlesEnabled() {
    return openGlesEnabled;
  }

  public boolean isBeautyEnabled() {
    return beautyEnabled;
  }

  public boolean isUseRecordingHint() {
    return useRecordingHint;
  }

  public int getWhiteValue() {
    return whiteValue;
  }

  public int getSkinValue() {
    return skinValue;
  }


  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getBitrate() {
    return bitrate;
  }

  public boolean isRtmpHardwareDecodeEnabled() {
    return rtmpHardwareDecodeEnabled;
  }

  public boolean isRecvAudio() {
    return recvAudioEnabled;
  }

  public boolean isDubNeedHeadset() {
    return dubNeedHeadset;
  }

  /**
   * Example: isAllOpen is 1 and the device is in the UsePtuVideoFilters disable list, so 1 == 1 &&
   * !true gives false.
   */
  public boolean isPtuFiltersAllowed() {
    return allOpenMode == 1 && !currentDisablePtuVideoFilters;
  }

  /**
   * Picks configDir: the internal files dir plus /avconfig when the app config asks for internal
   * storage, otherwise a folder under the external files dir.
   */
  public AVCommonConfig() {
    downloader = new OfflineDownLoader();
    if (AppUtils.config.useInternalStorage()) {
      configDir = AppRuntime.getContext().getFilesDir().getAbsolutePath() + "/avconfig";
    } else {
      // getExternalFilesDir can return null when shared storage is unavailable, which is why the
      // internal path is used as a fallback.
      File externalDir = AppRuntime.getContext().getExternalFilesDir(null);
      configDir = externalDir != null ? externalDir.getPath() + "/tencent/now/avconfig"
          : AppRuntime.getContext().getFilesDir().getAbsolutePath() + "/avconfig";
    }
  }

  /**
   * The server callback's result code is ignored; only whether json is empty decides the path.
   * Parsing and file work run in a background task, and the listener is called back on the UI
   * thread through notifyListener.
   */
  public void fetchConfig(final IAVConfigListener listener) {
    CommonConfigServer.fetchConfig(2120, new CommonConfigServer.ICommonConfigServerListener() {
      @Override
      public void onResult(int result, final String json) {
        ThreadCenter.postBackgroundTask(new Runnable() {
          @Override
          public void run() {
            try {
              // 有缓存的情况
              if (!TextUtils.isEmpty(json)) {
                LogUtil.i("MediaPESdk|AVCommonConfig", "use csc config:" + json);
                // getJSONObject throws if android_config is absent, and getString throws if
                // version is absent. Both cases reach the catch below, which notifies without
                // loading a config. url and md5 use optString and become empty strings when
                // missing.
                JSONObject avConfig = new JSONObject(json).getJSONObject("android_config");
                final String url = avConfig.optString("url");
                final String md5 = avConfig.optString("md5");
                final String version = avConfig.getString("version");
                // True when the remote version is not above the stored one, meaning the cached
                // file is current. Example: stored 7 and remote 7 reuse the file; stored 5 and
                // remote 7 take the else branch.
                if (isNewVersion(version)) {
                  File file = new File(configDir + "/" + configFileName);
                  // A current version whose file is missing falls through to the download below
                  // without deleting anything.
                  if (file.exists()) {
                    LogUtil.i("MediaPESdk|AVCommonConfig", "use local config " +
                        "and parse");
                    loadConfigFile(file);
                    notifyListener(listener);
                    return; // **关键逻辑分支，要return! **
                  } else {
                    LogUtil.e("MediaPESdk|AVCommonConfig", "use local config but file not exist!");
                  }
                } else {
                  // A newer remote version wipes the whole cache directory before downloading. If
                  // that download then fails, the code falls back to the assets, not the old file.
                  Util.deleteDirectory(configDir);
                  LogUtil.i("MediaPESdk|AVCommonConfig", "av config is not new version");
                }
                // Reached both for a newer version and for a current version whose file is
                // missing.
                downloadConfig(url, md5, configFileName, configDir, new AVCommonConfig
                    .IDownloadListener() {
                  @Override
                  public void onDownloadResult(int code, String url, String dir) {
                    // The version is saved only after both the download and the md5 check succeed,
                    // so after a failure the old version stays stored and the next fetch tries
                    // again.
                    if (code == 0) {
                      saveLocalVersion(version);
                      // This callback runs on the main thread because downloadConfig observes
                      // there, so this file read and parse also run on the main thread.
                      loadConfigFile(new File(dir + "/" + configFileName));
                      notifyListener(listener);
                    } else {
                      LogUtil.e("MediaPESdk|AVCommonConfig", "get av config " +
                          "failed! get " +
                          "config from assets");
                      loadAssetConfig(configFileName);
                      notifyListener(listener);
                    }
                    // Reports obj1 1 for success and 2 for failure.
                    new ReportTask().setModule("av_common_config").setAction("download_result").
                        put("opername", "now_user").put("obj1", (code == 0 ? 1 : 2)).send();
                  }
                });
                //  没有缓存的情况，使用本地assets配置
              } else {
                // Empty or null json means there is no server descriptor; the bundled asset is
                // parsed and no download is tried.
                loadAssetConfig(configFileName);
                notifyListener(listener);
                LogUtil.i("MediaPESdk|AVCommonConfig", "use local assets config");
              }
            } catch (Exception e) {
              LogUtil.e("MediaPESdk|AVCommonConfig", "json parse failed");
              LogUtil.logException(e);
              // The listener is still notified, so onConfigLoaded does not promise that any config
              // was parsed; fields keep their prior values.
              notifyListener(listener);
            }
          }
        });
      }
    });
  }

  /**
   * Posts to the UI thread keyed by this instance. A null listener is allowed and is simply
   * skipped when the task runs.
   */
  private void notifyListener(final IAVConfigListener listener) {
    ThreadCenter.postUITask(this, new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onConfigLoaded();
        }
      }
    });

  }

  /**
   * Reports usage with obj1 1 for a cached or downloaded file, against 3 in loadAssetConfig. It
   * then reads the whole file into a string and parses it.
   */
  private void loadConfigFile(File configFile) {
    new ReportTask().setModule("av_common_config").setAction("use").
        put("opername", "now_user").put("obj1", 1).send();
    String configFileString = FileUtils.readFileToString(configFile.getAbsolutePath());
    parseConfig(configFileString);
  }

  /**
   * Reads the asset bundled with the app. An empty result makes parseConfig log and return,
   * leaving all fields unchanged.
   */
  private void loadAssetConfig(String fileName) {
    new ReportTask().setModule("av_common_config").setAction("use").
        put("opername", "now_user").put("obj1", 3).send();
    String configFileString = LoadResUtils.readAsset(AppRuntime.getContext(), fileName);
    parseConfig(configFileString);
  }

  /**
   * Each section is optional and applied in this fixed order; a missing section leaves its fields
   * as they were. An exception that escapes a section's own catch ends up here and skips the
   * sections after it, while earlier ones stay applied.
   */
  private void parseConfig(String configFileString) {
    if (TextUtils.isEmpty(configFileString)) {
      LogUtil.e("MediaPESdk|AVCommonConfig", "av config is null can not parse!");
      return;
    }
    try {
      JSONObject rootConfig = new JSONObject(configFileString);

      LogUtil.i("MediaPESdk|AVCommonConfig", "current device BRAND: %s, MODEL: %s",
          Build.BRAND, Build.MODEL);

      LogUtil.d("MediaPESdk|AVCommonConfig", "video config_android.json file context: " + configFileString);

      // Assigned before the sections are read, so it reflects the new document even if a later
      // section fails.
      this.rootConfig = rootConfig;

      // videogear and opensdk are stored raw for callers. They are not cleared when absent, so
      // sections from an older document can remain.
      if (rootConfig.has("videogear")) {
        videoGearConfig = rootConfig.getJSONObject("videogear");
      }

      if (rootConfig.has("opensdk")) {
        this.openSdkConfig = rootConfig.getJSONObject("opensdk");
      }
      // avException values go into the process-wide SystemDictionary, not into fields of this
      // object.
      if (rootConfig.has("avException")) {
        applyAvException(rootConfig.getJSONObject("avException"));
      }
      // 摄像头参数设置
      if (rootConfig.has("camera")) {
        parseCamera(rootConfig.getJSONObject("camera"));
      }
      // 硬编码参数设置
      if (rootConfig.has("hdencoder")) {
        parseHdEncoder(rootConfig.getJSONObject("hdencoder"));
      }

      // 硬解码参数设置
      if (rootConfig.has("hddecoder")) {
        parseHdDecoder(rootConfig.getJSONObject("hddecoder"));
      }

      // 视频滤镜功能是否可用
      if (rootConfig.has("ptvfilter")) {
        parsePtvFilter(rootConfig.getJSONObject("ptvfilter"));
      }

      // 美颜功能是否可用
      if (rootConfig.has("beauty")) {
        parseBeauty(rootConfig.getJSONObject("beauty"));
      }

      // opengles功能是否可用
      if (rootConfig.has("openglesdisable")) {
        parseOpenGles(rootConfig.getJSONObject("openglesdisable"));
      }
      // 录屏参数
      if (rootConfig.has("screenrecord")) {
        parseScreenRecord(rootConfig.getJSONObject("screenrecord"));
      }
      // 导入视频
      if (rootConfig.has("ShortVideo")) {
        parseShortVideo(rootConfig.getJSONObject("ShortVideo"));
      }
      // rtmp硬解码参数设置
      if (rootConfig.has("rtmp_hddecoder")) {
        parseRtmpHdDecoder(rootConfig.getJSONObject("rtmp_hddecoder"));
      }
      //音视频参数
      if (rootConfig.has("rtmp_param_config")) {
        parseRtmpParams(rootConfig.getJSONObject("rtmp_param_config"));
      }
      //ptu retouch config
      if (rootConfig.has("UsePtuRetouch")) {
        parsePtuRetouch(rootConfig.getJSONObject("UsePtuRetouch"));
      }
      // if recv audio
      if (rootConfig.has("RecvAudio")) {
        parseRecvAudio(rootConfig.getJSONObject("RecvAudio"));
      }
      // is need headset
      if (rootConfig.has("DubNeedHeadset")) {
        parseDubNeedHeadset(rootConfig.getJSONObject("DubNeedHeadset"));
      }
      // is use ptu video filters
      if (rootConfig.has("UsePtuVideoFilters")) {
        parsePtuVideoFilters(rootConfig.getJSONObject("UsePtuVideoFilters"));
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  /**
   * Copies up to three integer thresholds into SystemDictionary under the same key names; null
   * input does nothing. If getInt fails on one key, the keys after it are skipped, but those
   * already set remain.
   */
  public void applyAvException(JSONObject object) {
    if (null == object)
      return;
    try {
      if (object.has("streamBreak")) {
        SystemDictionary.instance().set("streamBreak", object.getInt("streamBreak"));
      }

      if (object.has("frameLostThreshold")) {
        SystemDictionary.instance().set("frameLostThreshold", object.getInt("frameLostThreshold"));
      }

      if (object.has("frameLostDuration")) {
        SystemDictionary.instance().set("frameLostDuration", object.getInt("frameLostDuration"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes the first camera.models entry whose model matches Build.MODEL ignoring case and keeps
   * the whole entry as cameraConfig. useRecordingHint is reset to true only on a match, then read
   * from the entry if it has the key.
   */
  private void parseCamera(JSONObject camera) {
    if (null != camera && camera.has("models")) {
      try {
        JSONArray models = camera.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
          JSONObject model = models.getJSONObject(i);
          String declaredModel = model.optString("model");

          if (!TextUtils.isEmpty(declaredModel)
              && declaredModel.compareToIgnoreCase(getDeviceModel()) == 0) {
            LogUtil.i("MediaPESdk|AVCommonConfig", "read av config success!");
            cameraConfig = model;
            useRecordingHint = true;
            if (cameraConfig != null) {
              if (cameraConfig.has("useRecordingHint")) {
                useRecordingHint = cameraConfig.getBoolean("useRecordingHint");
              }
            }
            break;
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // cameraConfig is not cleared first, so this message appears only when no parse so far has
    // matched.
    if (cameraConfig == null) {
      LogUtil.i("MediaPESdk|AVCommonConfig", "can not find camera config in config file");
    }
  }

  /**
   * 判断硬解码器参数是否可用
   */
  private void parseHdDecoder(JSONObject hddecoder) {
    try {
      // 默认可用
      hardwareDecodeEnabled = true;

      // Only the first brands entry whose brand equals Build.BRAND, ignoring case, is checked, and
      // its disable array is scanned for Build.MODEL. Example: brands [{brand A, disable [M1]}] on
      // brand a, model m1 sets the flag false; on model M2 it stays true.
      if (null != hddecoder && hddecoder.has("brands")) {
        JSONArray brands = hddecoder.getJSONArray("brands");
        int brandLen = brands.length();
        for (int i = 0; i < brandLen; i++) {
          // optJSONObject gives null for an entry that is not an object, and the getString call
          // then throws NullPointerException. This catch does not take it, so it reaches
          // parseConfig's catch and the later sections are skipped. A missing brand key or disable
          // array throws JSONException instead, leaving the flag true.
          JSONObject brand = brands.optJSONObject(i);
          String declaredBrand = brand.getString("brand");
          if (!TextUtils.isEmpty(declaredBrand)
              && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
            JSONArray disabledModels = brand
                .getJSONArray("disable");
            int modelLen = disabledModels.length();
            int j = 0;
            for (; j < modelLen; j++) {
              String declaredModel = disabledModels.getString(j);
              if (!TextUtils.isEmpty(declaredModel)
                  && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                break;
              }
            }
            // j stops short of modelLen only when the inner loop broke on a match.
            if (j != modelLen) {
              LogUtil.i("loadVideoConfig", "find current model from disable list,so disable hardwareEncode");
              hardwareDecodeEnabled = false;
            }
            // Stops after the first matching brand, even if later entries repeat the same brand.
            break;
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断硬编码器参数是否可用
   */
  private void parseHdEncoder(JSONObject hdencoder) {
    try {
      // 默认可用
      hardwareEncodeEnabled = true;

      // The same brand-then-disable-model lookup as parseHdDecoder, applied to
      // hardwareEncodeEnabled.
      if (null != hdencoder && hdencoder.has("brands")) {
        JSONArray brands = hdencoder.getJSONArray("brands");
        int brandLen = brands.length();
        for (int i = 0; i < brandLen; i++) {
          JSONObject brand = brands.optJSONObject(i);
          String declaredBrand = brand.getString("brand");
          if (!TextUtils.isEmpty(declaredBrand)
              && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
            JSONArray disabledModels = brand
                .getJSONArray("disable");
            int modelLen = disabledModels.length();
            int j = 0;
            for (; j < modelLen; j++) {
              String declaredModel = disabledModels.getString(j);
              if (!TextUtils.isEmpty(declaredModel)
                  && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                break;
              }
            }
            if (j != modelLen) {
              LogUtil.i("MediaPESdk|AVCommonConfig", "find current model from disable list,so " +
                  "disable hardwareEncode");
              hardwareEncodeEnabled = false;
            }
            break;
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断视频滤镜功能是否可用
   */
  private void parsePtvFilter(JSONObject ptvfilter) {
    try {
      // 默认可用
      ptvFilterEnabled = true;

      // The same brand-then-disable-model lookup, applied to ptvFilterEnabled.
      if (null != ptvfilter && ptvfilter.has("brands")) {
        JSONArray brands = ptvfilter.getJSONArray("brands");
        int brandLen = brands.length();
        for (int i = 0; i < brandLen; i++) {
          JSONObject brand = brands.optJSONObject(i);
          String declaredBrand = brand.getString("brand");
          if (!TextUtils.isEmpty(declaredBrand)
              && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
            JSONArray disabledModels = brand
                .getJSONArray("disable");
            int modelLen = disabledModels.length();
            int j = 0;
            for (; j < modelLen; j++) {
              String declaredModel = disabledModels.getString(j);
              if (!TextUtils.isEmpty(declaredModel)
                  && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                break;
              }
            }
            if (j != modelLen) {
              LogUtil.i("loadVideoConfig", "find current model from disable list,so disable hardwareEncode");
              ptvFilterEnabled = false;
            }
            break;
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断美颜功能是否可用
   */
  private void parseBeauty(JSONObject beauty) {
    try {
      // 默认可用
      beautyEnabled = true;

      // whiteValue and skinValue are read before the brand lookup, so they apply even if that
      // lookup throws. When their keys are absent they keep the previous values, unlike
      // beautyEnabled, which is reset above.
      if (null != beauty) {
        if (beauty.has("whiteValue")) {
          whiteValue = beauty.getInt("whiteValue");
        }

        if (beauty.has("skinValue")) {
          skinValue = beauty.getInt("skinValue");
        }

        if (beauty.has("brands")) {
          JSONArray brands = beauty.getJSONArray("brands");
          int brandLen = brands.length();
          for (int i = 0; i < brandLen; i++) {
            JSONObject brand = brands.optJSONObject(i);
            String declaredBrand = brand.getString("brand");
            if (!TextUtils.isEmpty(declaredBrand)
                && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
              JSONArray disabledModels = brand
                  .getJSONArray("disable");
              int modelLen = disabledModels.length();
              int j = 0;
              for (; j < modelLen; j++) {
                String declaredModel = disabledModels.getString(j);
                if (!TextUtils.isEmpty(declaredModel)
                    && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                  break;
                }
              }
              if (j != modelLen) {
                LogUtil.i("loadVideoConfig", "find current model from disable list,so disable beauty function");
                beautyEnabled = false;
              }
              break;
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * disable opengles API
   */
  private void parseOpenGles(JSONObject opengles) {
    try {
      // 默认可用
      openGlesEnabled = true;

      // Unlike the brand-based sections, models here is a flat list matched against Build.MODEL
      // alone, whatever the brand.
      if (null != opengles && opengles.has("models")) {
        JSONArray disabledModels = opengles.getJSONArray("models");
        int modelLen = disabledModels.length();
        for (int j = 0; j < modelLen; j++) {
          String declaredModel = disabledModels.getString(j);
          if (!TextUtils.isEmpty(declaredModel)
              && declaredModel.equalsIgnoreCase(Build.MODEL)) {
            LogUtil.i("loadVideoConfig", "find current model from disable list,so disable opengles api");
            openGlesEnabled = false;
            break;
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Overrides bitrate, width and height one key at a time. If getInt fails on one key, the keys
   * already read stay and the rest are skipped.
   */
  private void parseScreenRecord(JSONObject screenRecord) {

    if (screenRecord == null) {
      return;
    }

    try {
      if (screenRecord.has("bitrate")) {
        bitrate = screenRecord.getInt("bitrate");
      }

      if (screenRecord.has("width")) {
        width = screenRecord.getInt("width");
      }

      if (screenRecord.has("height")) {
        height = screenRecord.getInt("height");
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  /**
   * Restores both bitrates to 2,500,000 before reading overrides, so a file without a key returns
   * that value to the default.
   */
  private void parseShortVideo(JSONObject shortVideo) {
    try {
      maxImportBitrate = 2500 * 1000;
      defaultCompositeBitrate = 2500 * 1000;

      if (shortVideo != null) {
        if (shortVideo.has("max_import_bitrate")) {
          maxImportBitrate = shortVideo.getInt("max_import_bitrate");
        }

        if (shortVideo.has("default_composite_bitrate")) {
          defaultCompositeBitrate = shortVideo.getInt("default_composite_bitrate");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public AVConfig.RtmpConfig getRtmpConfig() {
    return rtmpConfig;
  }

  /**
   * Builds a fresh RtmpConfig, so keys absent from this section take RtmpConfig's own defaults,
   * not values from an earlier parse. A null section keeps the current object. If a getInt fails,
   * the partly filled new object stays assigned, because it was stored before any key was read.
   */
  public void parseRtmpParams(JSONObject rtmpparam) {
    if (rtmpparam != null) {
      try {
        rtmpConfig = new AVConfig.RtmpConfig();

        if (rtmpparam.has("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES")) {
          rtmpConfig.videoDecoderSwitchTimeoutFrames = rtmpparam.getInt("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES");
        }

        if (rtmpparam.has("mRTMP_RTMP_CONN_TIMEOUT_SEC")) {
          rtmpConfig.rtmpConnTimeoutSec = rtmpparam.getInt("mRTMP_RTMP_CONN_TIMEOUT_SEC");
        }

        if (rtmpparam.has("mRTMP_RTMP_SERVER_CACHE_MILLS")) {
          rtmpConfig.rtmpServerCacheMills = rtmpparam.getInt("mRTMP_RTMP_SERVER_CACHE_MILLS");
        }

        if (rtmpparam.has("mRTMP_CONCURRENT_CONNECTION_COUNT")) {
          rtmpConfig.concurrentConnectionCount = rtmpparam.getInt("mRTMP_CONCURRENT_CONNECTION_COUNT");
        }

        if (rtmpparam.has("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE")) {
          rtmpConfig.audioPacketMempoolSize = rtmpparam.getInt("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE");
        }

        if (rtmpparam.has("mRTMP_AUDIO_PACKET_CACHE_SIZE")) {
          rtmpConfig.audioPacketCacheSize = rtmpparam.getInt("mRTMP_AUDIO_PACKET_CACHE_SIZE");
        }

        if (rtmpparam.has("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE")) {
          rtmpConfig.videoPacketMempoolSize = rtmpparam.getInt("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE");
        }

        if (rtmpparam.has("mRTMP_VIDEO_PACKET_CACHE_SIZE")) {
          rtmpConfig.videoPacketCacheSize = rtmpparam.getInt("mRTMP_VIDEO_PACKET_CACHE_SIZE");
        }

        if (rtmpparam.has("mRTMP_VIDEO_FRAME_CACHE_SIZE")) {
          rtmpConfig.videoFrameCacheSize = rtmpparam.getInt("mRTMP_VIDEO_FRAME_CACHE_SIZE");
        }

        if (rtmpparam.has("mRTMP_AUDIO_BUFFERING_MIN_MS")) {
          rtmpConfig.audioBufferingMinMs = rtmpparam.getInt("mRTMP_AUDIO_BUFFERING_MIN_MS");
        }

        if (rtmpparam.has("mRTMP_AUDIO_BUFFERING_RECOVERY_MS")) {
          rtmpConfig.audioBufferingRecoveryMs = rtmpparam.getInt("mRTMP_AUDIO_BUFFERING_RECOVERY_MS");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_SKIP_MIN_MS")) {
          rtmpConfig.audioCacheSkipMinMs = rtmpparam.getInt("mRTMP_AUDIO_CACHE_SKIP_MIN_MS");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_SKIP_MAX_MS")) {
          rtmpConfig.audioCacheSkipMaxMs = rtmpparam.getInt("mRTMP_AUDIO_CACHE_SKIP_MAX_MS");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_SKIP_RATE")) {
          rtmpConfig.audioCacheSkipRate = rtmpparam.getInt("mRTMP_AUDIO_CACHE_SKIP_RATE");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS")) {
          rtmpConfig.audioCacheSkipRecoveryMs = rtmpparam.getInt("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_EXTRE_MS")) {
          rtmpConfig.audioCacheExtreMs = rtmpparam.getInt("mRTMP_AUDIO_CACHE_EXTRE_MS");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE")) {
          rtmpConfig.audioCacheExtreSkipRate = rtmpparam.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE");
        }

        if (rtmpparam.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS")) {
          rtmpConfig.audioCacheExtreSkipRecoveryMs = rtmpparam.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS");
        }

      } catch (JSONException e) {
        LogUtil.logException(e);
      }
    }
  }

  /**
   * The same brand-then-disable-model lookup as the hardware decoder check, applied to
   * rtmpHardwareDecodeEnabled; errors are logged through LogUtil.
   */
  private void parseRtmpHdDecoder(JSONObject rtmpHdDecoder) {
    try {
      rtmpHardwareDecodeEnabled = true;

      if (null != rtmpHdDecoder && rtmpHdDecoder.has("brands")) {
        JSONArray brands = rtmpHdDecoder.getJSONArray("brands");
        int brandLen = brands.length();
        for (int i = 0; i < brandLen; i++) {
          JSONObject brand = brands.optJSONObject(i);
          String declaredBrand = brand.getString("brand");
          if (!TextUtils.isEmpty(declaredBrand)
                  && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
            JSONArray disabledModels = brand
                    .getJSONArray("disable");
            int modelLen = disabledModels.length();
            int j = 0;
            for (; j < modelLen; j++) {
              String declaredModel = disabledModels.getString(j);
              if (!TextUtils.isEmpty(declaredModel)
                      && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                break;
              }
            }
            if (j != modelLen) {
              LogUtil.i("MediaPESdk|AVCommonConfig", "find current model from disable list,so " +
                      "disable hardwareEncode");
              rtmpHardwareDecodeEnabled = false;
            }
            break;
          }
        }
      }
    } catch (JSONException e) {
      LogUtil.logException(e);
    }
  }

  private void parseRecvAudio(JSONObject recvAudio) {

    if (recvAudio == null) {
      return;
    }

    try {
      if (recvAudio.has("isRecvAudio")) {
        // Any integer other than 1, such as 0 or 2, turns receiving audio off.
        recvAudioEnabled = (recvAudio.getInt("isRecvAudio") == 1) ? true : false;
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }

  }

  private void parseDubNeedHeadset(JSONObject dubNeedHeadset) {
    if (dubNeedHeadset == null) {
      return;
    }

    try {
      if (dubNeedHeadset.has("isDubNeedHeadset")) {
        // Only the value 1 makes a headset required; without the key the default false stays.
        this.dubNeedHeadset = (dubNeedHeadset.getInt("isDubNeedHeadset") == 1) ? true : false;
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }

  }

  /**
   * Raw isUsePtuRetouch value; isUsePtuRetouch reports true only when it equals 1.
   */
  private int usePtuRetouchMode = 0;
  /**
   * Becomes true only when the first matching brand's enable array contains Build.MODEL.
   */
  private boolean ptuRetouchEnabled = false;

  public boolean isUsePtuRetouch() {
    return usePtuRetouchMode == 1;
  }

  /**
   * Uses an allow list, unlike the other sections. When brands is present the flag is cleared,
   * then set only if the first brand entry matching Build.BRAND has Build.MODEL in its enable
   * array. With no brands key the earlier value remains. The return on a match leaves the method,
   * which has nothing after the loop.
   */
  private void parsePtuRetouch(JSONObject ptuRetouch) {
    if (ptuRetouch == null) {
      return;
    }

    try {
      if (ptuRetouch.has("isUsePtuRetouch")) {
        usePtuRetouchMode = ptuRetouch.getInt("isUsePtuRetouch");
      }

      //array
      try {
        if (null != ptuRetouch && ptuRetouch.has("brands")) {
          ptuRetouchEnabled = false;
          JSONArray brands = ptuRetouch.getJSONArray("brands");
          int brandLen = brands.length();
          for (int i = 0; i < brandLen; i++) {
            JSONObject brand = brands.optJSONObject(i);
            String declaredBrand = brand.getString("brand");
            if (!TextUtils.isEmpty(declaredBrand)
                && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
              JSONArray enabledModels = brand
                  .getJSONArray("enable");
              int modelLen = enabledModels.length();
              int j = 0;
              for (; j < modelLen; j++) {
                String declaredModel = enabledModels.getString(j);
                if (!TextUtils.isEmpty(declaredModel)
                    && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                  ptuRetouchEnabled = true;
                  return;
                }
              }
              break;
            }
          }
        }
      } catch (JSONException e) {
        LogUtil.logException(e);
      }
    } catch (JSONException e) {
      LogUtil.logException(e);
    }
  }

  /**
   * allOpenMode changes only when isAllOpen is present and is never reset.
   * currentDisablePtuVideoFilters is cleared when brands is present, then set if the first
   * matching brand's disable array holds Build.MODEL; with no brands key it keeps its earlier
   * value.
   */
  private void parsePtuVideoFilters(JSONObject ptuVideoFilters) {

    if (ptuVideoFilters == null) {
      return;
    }

    try {
      if (ptuVideoFilters.has("isAllOpen")) {
        allOpenMode = ptuVideoFilters.getInt("isAllOpen");
      }

      //array
      try {
        if (null != ptuVideoFilters && ptuVideoFilters.has("brands")) {
          currentDisablePtuVideoFilters = false;
          JSONArray brands = ptuVideoFilters.getJSONArray("brands");
          int brandLen = brands.length();
          for (int i = 0; i < brandLen; i++) {
            JSONObject brand = brands.optJSONObject(i);
            String declaredBrand = brand.getString("brand");
            if (!TextUtils.isEmpty(declaredBrand)
                && declaredBrand.equalsIgnoreCase(Build.BRAND)) {
              JSONArray disabledModels = brand
                  .getJSONArray("disable");
              int modelLen = disabledModels.length();
              int j = 0;
              for (; j < modelLen; j++) {
                String declaredModel = disabledModels.getString(j);
                if (!TextUtils.isEmpty(declaredModel)
                    && declaredModel.equalsIgnoreCase(Build.MODEL)) {
                  currentDisablePtuVideoFilters = true;
                  LogUtil.i("MediaPESdk|AVCommonConfig", "loadUsePtuVideoFilters, mIsCurrentDisablePtuVideoFilters = " + currentDisablePtuVideoFilters);
                  return;
                }
              }
              break;
            }
          }
        }
      } catch (JSONException e) {
        LogUtil.logException(e);
      }
    } catch (JSONException e) {
      LogUtil.logException(e);
    }

  }

  private String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * Returns true when the remote version is not greater than the stored one, so true means the
   * cached file may be reused. Both strings are parsed as longs; local is parsed first, and if
   * that fails remote also stays 0. Example: stored "0" and remote "3" gives 3 <= 0, false, which
   * forces a download; remote "abc" leaves remote at 0 and returns true.
   */
  private boolean isNewVersion(String remoteVersion) {
    long local = 0;
    long remote = 0;
    try {
      local = Long.valueOf(getLocalConfigVersion());
      remote = Long.valueOf(remoteVersion);
    } catch (Exception e) {
      LogUtil.logException(e);
    }
    return remote <= local;
  }

  /**
   * Reports the attempt, then chains the directory setup and download, then the md5 check. The
   * work subscribes on the io scheduler and results arrive on the main thread, where listener
   * callbacks run. Code 0 means dir/fileName downloaded and matched md5. -1 covers a failed
   * download, an empty or mismatched md5, and any exception in the chain.
   */
  public void downloadConfig(String url, final String md5, final String fileName, final String dir, final IDownloadListener listener) {
    new ReportTask().setModule("av_common_config").setAction("download").
        put("opername", "now_user").send();
    Observable.just(url).flatMap(new Function<String, ObservableSource<String>>() {
      @Override
      public ObservableSource<String> apply(String url) throws Exception {
        File dic = new File(dir);
        // mkdirs also creates missing parent folders; this runs on an io thread because of
        // subscribeOn.
        if (!dic.exists()) {
          dic.mkdirs();
        }
        File file = new File(dic, fileName);
        // The next step receives the absolute target path, not the url.
        return downloadFile(url, file.getAbsolutePath());
      }
    }).flatMap(new Function<String, ObservableSource<String>>() {
      @Override
      public ObservableSource<String> apply(String filePath) throws
          Exception {
        return verifyMd5(md5, filePath);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(String s) {
            notifySuccess(s);
          }

          @Override
          public void onError(Throwable e) {
            // With a null listener the error is neither reported nor logged.
            if (listener != null) {
              LogUtil.e("MediaPESdk|AVCommonConfig", "av config downloader " +
                  " error " + e.getMessage());
              listener.onDownloadResult(-1, url, dir);
            }
          }

          @Override
          public void onComplete() {

          }

          // Passes back the original url and dir rather than the file path; the caller rebuilds
          // the path from dir and its own file name.
          private void notifySuccess(String filePath) {
            if (listener != null) {
              LogUtil.i("MediaPESdk|AVCommonConfig", "av config downloader " +
                  " ready!");
              listener.onDownloadResult(0, url, dir);
            }
          }
        });

  }

  /**
   * Wraps the callback-based downloader in an Observable. Error code 0 emits the target path and
   * any other code emits an error. No completion signal is sent.
   */
  private Observable<String> downloadFile(final String url, final String filePath) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        downloader.download(AppRuntime.getContext(), url, filePath, new IDownLoadListener() {
          @Override
          public void onComplete(String downloadUrl, int error) {
            LogUtil.i("MediaPESdk|AVCommonConfig", "down load url:" + downloadUrl + " " +
                "error code:" + error);
            if (error != 0) {
              emitter.onError(new Throwable("download fail!"));
            } else {
              emitter.onNext(filePath);
            }
          }

          @Override
          public void onProgress(int i) {

          }
        });
      }
    });
  }

  /**
   * Fails when no md5 was supplied, so in fetchConfig a descriptor without md5 always leads to the
   * asset fallback. Otherwise it hashes the file, hex-encodes the digest with
   * BasicUtils.bytesToHex and requires an exact, case-sensitive string match with md5.
   */
  private Observable<String> verifyMd5(final String md5, final String filePath) {
    return Observable.create(new ObservableOnSubscribe<String>() {

      @Override
      public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        if (TextUtils.isEmpty(md5)) {
          emitter.onError(new Throwable("md5 is null"));
          return;
        }
        byte[] cuttrentFileMd5Bytes = FileUtils.computeMd5(new File(filePath));
        if (cuttrentFileMd5Bytes == null) {
          emitter.onError(new Throwable("md5 byte is null"));
          return;
        }
        String cuttrentFileMd5 = BasicUtils.bytesToHex(cuttrentFileMd5Bytes);
        if (!md5.equals(cuttrentFileMd5)) {
          LogUtil.e("MediaPESdk|AVCommonConfig", "error, md5 and cuttrentFileMd5 is not equals!" +
                  " expect:%s,current:%s",
              md5, cuttrentFileMd5);
          emitter.onError(new Throwable("md5 not equals!"));
        } else {
          emitter.onNext(filePath);
        }
      }

    });
  }

  /**
   * In the shown code this is called only after a download that passed the md5 check.
   */
  private void saveLocalVersion(String local) {
    MultiProcessStorageCenter.putString("local_av_config_version", local);
  }

  /**
   * Returns "0" when nothing has been saved, which isNewVersion parses as 0, so any positive
   * remote version forces a download.
   */
  private String getLocalConfigVersion() {
    return MultiProcessStorageCenter.getString("local_av_config_version", "0");
  }

  /**
   * downloadConfig reports 0 on success and -1 on any failure.
   */
  public interface IDownloadListener {
    void onDownloadResult(int result, String url, String dir);
  }
}
