package com.tencent.now.app.game.resource;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Where each resource type's game files come from: assets/game_res_config.json maps a resource type
 * to the urls and md5s of its resource, library and filter zips.
 */
public class GameResConfig {

  public static class ResConfig {
    public String resUrl = "";
    public String resMd5 = "";
    public String libUrl = "";
    public String libMd5 = "";
    public String filterUrl = "";
    public String filterMd5 = "";
  }

  private final Map<Integer, ResConfig> configs = new HashMap<>();

  public void load() {
    configs.clear();
    try {
      InputStream in = AppRuntime.getContext().getAssets().open("game_res_config.json");
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      in.close();
      JSONObject json = new JSONObject(out.toString("UTF-8"));
      Iterator<String> types = json.keys();
      while (types.hasNext()) {
        String type = types.next();
        JSONObject item = json.getJSONObject(type);
        ResConfig config = new ResConfig();
        config.resUrl = item.optString("res_url");
        config.resMd5 = item.optString("res_md5");
        config.libUrl = item.optString("lib_url");
        config.libMd5 = item.optString("lib_md5");
        config.filterUrl = item.optString("filter_url");
        config.filterMd5 = item.optString("filter_md5");
        configs.put(Integer.valueOf(type), config);
      }
    } catch (Exception e) {
      LogUtil.e("GameRes", "load config error " + e.getMessage());
    }
  }

  /**
   * A type the config does not name has no files to fetch (every url empty).
   */
  public ResConfig getResConfig(int resType) {
    ResConfig config = configs.get(resType);
    return config != null ? config : new ResConfig();
  }
}
