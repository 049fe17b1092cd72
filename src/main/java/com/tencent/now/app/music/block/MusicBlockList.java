/*
 * Decides once per instance whether music features are allowed on this device, first by hardware
 * checks and then by a device-model block list read from an offline JSON package. isMusicEnable
 * calls loadJsonConfig, which makes sure the package is unpacked through unzipOffline, reads the
 * file with readFileToString and parses it as a JSON object or array. The two fields cache the
 * answer: once configLoaded turns true, later calls return musicEnabled without touching files.
 * The lifecycle callbacks are empty, so nothing is prepared before the first query.
 */
package com.tencent.now.app.music.block;

import android.content.Context;
import android.os.Build;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicBlockList implements RuntimeComponent {
  /**
   * Starts true and is only ever cleared by the checks below; no path sets it back to true once it
   * is false.
   */
  private boolean musicEnabled = true;
  private boolean configLoaded = false;

  public void onCreate(Context paramContext) {

  }
  public void onDestroy() {

  }

  public boolean isMusicEnable(){
    if(configLoaded){
      return musicEnabled;
    }

    // Each hardware check only clears the flag, so any single failing check disables music, and
    // the block list is consulted only if all three pass.
    if(Build.VERSION.SDK_INT<21){
      musicEnabled=false;
    }

    if(DeviceUtils.getCpuCount() < 4) {
      musicEnabled =false;
    }
    if(DeviceUtils.getTotalMemory() < (1024*1024*2)){
      musicEnabled =false;
    }

    // If the file is missing or is not a JSON object, nothing is cached and musicEnabled stays
    // true, so the next call repeats the file work.
    if(musicEnabled){
      final String moduleId = "2322";
      final String reqPath = "music_block_list.json";

      Object json = loadJsonConfig(moduleId,reqPath);
      if(json instanceof JSONObject) {
        JSONObject jsonObject = (JSONObject)json;
          try {
              // This is a substring match on the raw string: with deviceModels "A1,B2" and model
              // "B2", contains is true and music is disabled. A missing key throws, disables music
              // and leaves configLoaded false; the next call then sees musicEnabled false and
              // caches it through the else branch.
              musicEnabled= !jsonObject.getString("deviceModels").contains(DeviceManager.getDeviceModel());
              configLoaded = true;
          }catch (Exception e){
              e.printStackTrace();
              musicEnabled =false;
          }
      }
    }else{
      configLoaded = true;
    }

    return musicEnabled;
  }

  static Object loadJsonConfig(String moduleId,String reqPath){
    unzipOffline(AppRuntime.getContext(), moduleId);

    // readFileToString returns an empty string when the file cannot be read, which fails both
    // prefix checks and ends in null.
    String json = readFileToString(OfflineUtils.getOfflineDir(moduleId) +moduleId+"/"+reqPath).trim();
    // strip a leading byte order mark
    if(json.length() > 0 && json.charAt(0) == 65279) {
      json = json.substring(1);
    }

    if(json.startsWith("{")) {
      try {
        return new JSONObject(json);
      } catch (JSONException localJSONException) {
        return null;
      }
    }

    if(json.startsWith("[")) {
      try {
        return new JSONArray(json);
      } catch (JSONException localJSONException) {
        return null;
      }
    }

    return null;
  }

  static void unzipOffline(final Context context, final String bid) {

    // The bundled asset is copied and unpacked only when the module directory is absent; an
    // existing directory is used as it is.
    if(!fileExists(OfflineUtils.getOfflineDir(bid) + bid)) {
      LogUtil.i("unZipOffline", "path not found, copy assets file to offline " + bid);

      String str = OfflineUtils.getZipDir(bid);
      OfflineUtils.copyAssetFile(context, bid + ".zip", str + bid + ".zip");
      OfflineUtils.unzipOfflineZip(bid);
    } else {
      LogUtil.i("unZipOffline", "file exist bid " + bid);
    }
  }

  static boolean fileExists(String path){
    return new File(path).exists();
  }

  static String readFileToString(String path) {
    StringBuilder localStringBuilder = new StringBuilder();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(path);

      String line="";
      BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
      // readLine drops line breaks, so the lines are concatenated without separators.
      while((line = reader.readLine()) != null ) {
        localStringBuilder.append(line);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }finally {
      if(fis != null){
        IOUtils.closeQuietly(fis);
      }
    }

    return localStringBuilder.toString();
  }
}
