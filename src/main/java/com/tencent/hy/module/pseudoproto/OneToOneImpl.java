/*
 * Logs the subType parameter when it is present and returns true; nothing else is read, and false
 * comes only if the logging step throws.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;

import java.util.Map;

public class OneToOneImpl
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    boolean result = false;
    try
    {
      if ((map != null) && (map.get("subType") != null)) {
        LogUtil.i("OneToOneImpl", "subType = " + map.get("subType"));
      }
      result = true;
    }
    catch (Exception e)
    {
      LogUtil.e("OneToOneImpl", "OneToOneImpl process error: " + e.getMessage());
    }
    return result;
  }
}
