package com.tencent.mediasdk.common;

/**
 * String helpers of the media SDK.
 */
public class StringUtils
{
  /**
   * The items joined by ","; "null" for no array.
   */
  public static String join(String[] paramArrayOfString)
  {
    if (paramArrayOfString == null)
      return "null";
    StringBuilder localStringBuilder = new StringBuilder();
    for (int i = 0; i < paramArrayOfString.length; i++)
    {
      if (i > 0)
        localStringBuilder.append(",");
      localStringBuilder.append(paramArrayOfString[i]);
    }
    return localStringBuilder.toString();
  }
}
