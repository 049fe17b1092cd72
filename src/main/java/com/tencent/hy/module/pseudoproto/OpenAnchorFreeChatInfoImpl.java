/*
 * Returns false if anchorid is present but not a long, or mediatype is present but not an int, and
 * true otherwise, including a null map; the parsed values are dropped and nothing is opened.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import java.util.Map;

public class OpenAnchorFreeChatInfoImpl
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    if (map != null)
    {
      // only validates that the parameters are numeric
      try
      {
        if (map.containsKey("anchorid")) {
          Long.valueOf(map.get("anchorid")).longValue();
        }
        if (map.containsKey("mediatype")) {
          Integer.valueOf(map.get("mediatype")).intValue();
        }
      }
      catch (Exception e)
      {
        return false;
      }
    }
    return true;
  }
}
