/*
 * Parses a decoder job description from a JSON string into a plain settings object. Width, height,
 * gop, fps, bitrate and the stream and dstbmp file names are read without a presence check;
 * profile, level, mimetype, rendertype and codetype are read only when present, with rendertype
 * falling back to 0 and codetype to -1. Any exception during parsing yields null instead of a
 * partial object.
 */
package com.tencent.movie;

import com.tencent.media.utils.JsonUtils;

import org.json.JSONObject;

public class DecodeConfig {
  public static DecodeConfig parseConfig(String path, String json) {
    DecodeConfig config;

    try {
      JSONObject object = new JSONObject(json);
      config = new DecodeConfig();
      config.width = JsonUtils.getInt(object, "width");
      config.height = JsonUtils.getInt(object, "height");
      config.gop = JsonUtils.getInt(object, "gop");
      config.fps = JsonUtils.getInt(object, "fps");
      config.bitrate = JsonUtils.getInt(object, "bitrate");
      if (JsonUtils.hasKey(object, "profile"))
        config.profile = JsonUtils.getInt(object, "profile");
      if (JsonUtils.hasKey(object, "level"))
        config.level = JsonUtils.getInt(object, "level");
      if (JsonUtils.hasKey(object, "mimetype"))
        config.mimeType = JsonUtils.getString(object, "mimetype");

      if (JsonUtils.hasKey(object, "rendertype"))
        config.renderType = JsonUtils.getInt(object, "rendertype");
      else {
        config.renderType = 0;
      }
      if (JsonUtils.hasKey(object, "codetype"))
        config.codeType = JsonUtils.getInt(object, "codetype");
      else {
        config.codeType = -1;
      }
      // File names are joined to the directory with a slash, e.g. path "/data/clip" and stream
      // "a.h264" give "/data/clip/a.h264".
      config.streamPath = (path + "/" + JsonUtils.getString(object, "stream"));
      config.dstBitmapPath = (path + "/" + JsonUtils.getString(object, "dstbmp"));
    }
    catch (Exception e) {
      e.printStackTrace();
      config = null;
    }

    return config;
  }

  public static int STATE_IDLE = 0;
  public static int STATE_RUNNING = 1;
  public static int STATE_STOPPED = 2;

  public int width = 0;
  public int height = 0;

  public int bitrate = 0;
  public int fps = 0;
  public int gop = 0;

  /**
   * -1 stays when the JSON has no profile or level key.
   */
  public int profile = -1;
  public int level = -1;

  public int renderType = 0;
  public int codeType = -1;

  public String mimeType = "video/avc";
  public String dstBitmapPath = "";
  public String streamPath = "";

  public DecodeConfig()
  {
  }
}
