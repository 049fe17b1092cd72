/*
 * Holds the IM SDK app id and account type, and replaces both with alternate values when the
 * test-environment flag is set.
 */
package com.tencent.now.im;

import com.tencent.component.appx.utils.AppUtils;

public class IMConfig
{
  public static int sdkAppId = 1400005918;
  public static int accountType = 3256;

  static
  {
    if (AppUtils.config.isTestEnv())
    {
      sdkAppId = 1400015341;
    }
    if (AppUtils.config.isTestEnv())
    {
      accountType = 7747;
    }
  }
}
