/*
 * Decides the WeChat share type for a room from remote JSON config. loadShareConfig fetches the
 * config object. getWxShareType then walks down to the room's entry, collects the values of the
 * flags that apply into a set, and picks the type from that set.
 */
package com.tencent.now.share.helper;

import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import org.json.JSONObject;

/**
 * 微信分享类型配置（配置 "2121" 下的 "wx"）
 *
 * 按房间号取配置，没有时取 "default_room"；
 * 横屏时取 "landscape" 的值，密房时取 "secret" 的值；
 * 其中有 1 时返回 1，否则有 2 时返回 2，否则返回 "default_type"。
 */

public class ShareTypeConfigHelper
{
  /**
   * Returns null when the config lookup throws, after logging the exception.
   */
  private static JSONObject loadShareConfig()
  {
    JSONObject localJSONObject = null;

    try
    {
      localJSONObject = AppRuntime.getCscMgr().getJsonConfig("2121", new JSONObject());
      return localJSONObject;
    }
    catch (Exception e)
    {
      LogUtil.e("ShareTypeConfigHelper", "preloadWebViewPool config error" + e.getLocalizedMessage());
    }
    return localJSONObject;
  }

  /**
   * 房间号无效或没有配置时返回 0
   */
  public static int getWxShareType
  (
          ShareTypeConfigData shareTypeConfigData)
  {
    JSONObject localObject = loadShareConfig();
    if (localObject == null)
    {
      return 0;
    }
    localObject = localObject.optJSONObject("wx");
    if (localObject == null)
    {
      return 0;
    }
    // Rooms with id 0 or below skip all config and fall through to return 0. ShareTypeConfigData
    // starts with roomId -1, so callers must set it.
    if (shareTypeConfigData.roomId > 0)
    {
      JSONObject json = localObject.optJSONObject(String.valueOf(shareTypeConfigData.roomId));
      // A room-specific entry, when present, fully replaces default_room; the two are never
      // merged.
      if (json == null)
      {
        localObject = localObject.optJSONObject("default_room");
        if (localObject == null)
        {
          return 0;
        }
      }
      else
      {
        localObject = json;
      }
      // Used as a set of the type values named by the active flags. Example: with landscape and
      // secret both true and config {"landscape":2,"secret":1}, both 2 and 1 are marked and 1
      // wins. With only landscape true, 2 is returned. With neither flag set, the result is
      // default_type.
      SparseBooleanArray localSparseBooleanArray = new SparseBooleanArray();
      if (shareTypeConfigData.landscape)
      {
        markOption(localObject, "landscape", localSparseBooleanArray);
      }
      if (shareTypeConfigData.secret)
      {
        markOption(localObject, "secret", localSparseBooleanArray);
      }
      boolean bool = localSparseBooleanArray.get(1);
      int shareType;
      if (bool)
      {
        shareType = 1;
      }
      else if (localSparseBooleanArray.get(2))
      {
        shareType = 2;
      }
      else
      {
        shareType = localObject.optInt("default_type", 0);
      }
      LogUtil.i("ShareTypeConfigHelper", "wx share type: " + shareType);
      return shareType;
    }
    LogUtil.e("ShareTypeConfigHelper", "wx share type not found use default");
    return 0;
  }

  /**
   * A missing key marks slot 0, which the caller never reads, so the missing key has no effect.
   */
  private static void markOption(@NonNull JSONObject paramJSONObject, String paramString, @NonNull SparseBooleanArray paramSparseBooleanArray)
  {
    paramSparseBooleanArray.put(paramJSONObject.optInt(paramString, 0), true);
  }

  public static class ShareTypeConfigData
  {
    public boolean landscape = false;
    public int roomId = -1;
    public boolean secret = false;
  }
}
