/*
 * Fetches a JSON config through CommonConfigServer, keeps its "version" field and then notifies
 * the listener. getVersion returns the last stored value, which is 0 before any fetch stores one.
 */
package com.tencent.now.app.switchsvr.config;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.switchsvr.CommonConfigServer;

import org.json.JSONObject;

public class AnchorScoreConfig
{
  private long version = 0;

  public void loadConfig(final IAVConfigListener listener)
  {
    CommonConfigServer.fetchConfig(1047, new CommonConfigServer.ICommonConfigServerListener()
    {
      @Override
      public void onResult(int resultCode, String config)
      {
        try
        {
          // An empty or null config keeps the previous version, notifies the listener and returns.
          if (TextUtils.isEmpty(config))
          {
            LogUtil.e("MediaPESdk|AnchorScoreConfig", "config is null");
            listener.onConfigLoaded();
            return;
          }
          JSONObject object = new JSONObject(config);
          // A missing or non-numeric "version" key gives 0 through optLong, which replaces any
          // earlier version.
          version = object.optLong("version");
        }
        catch (Exception ex)
        {
          // Malformed JSON leaves the previous version in place, and the listener below is still
          // called.
          LogUtil.logException(ex);
        }

        listener.onConfigLoaded();
      }
    });
  }

  public long getVersion()
  {
    return version;
  }
}
