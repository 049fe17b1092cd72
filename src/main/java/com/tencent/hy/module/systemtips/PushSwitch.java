/*
 * Reads the "tpns" value from the "2318" config and reports whether the IM SDK path is in use.
 */
package com.tencent.hy.module.systemtips;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import org.json.JSONObject;

/**
 * 离线推送开关, 拉取 csc 的 2318 资源进行判断
 */
public class PushSwitch
{
  public static boolean isUseImSdk()
  {
    boolean useImSdk = true;
    JSONObject cscJson = new JSONObject();
    try
    {
      JSONObject resObj = AppRuntime.getCscMgr().getJsonConfig("2318", cscJson);
      int tpns = resObj.optInt("tpns", 0);
      LogUtil.i("PushSwitch", "tpns switch:" + tpns);

      // Any non-zero tpns, e.g. 1 or -1, turns the IM SDK path off; a missing key reads as 0, and
      // an exception anywhere above leaves the default true.
      if (tpns != 0)
      {
        useImSdk = false;
      }
    }
    catch (Exception e)
    {
      LogUtil.logException("PushSwitch", e);
    }
    LogUtil.i("PushSwitch", "is Use ImSdk:" + useImSdk);

    return useImSdk;
  }
}
