/*
 * Subclasses WtloginHelper with a protected constructor that passes null upward.
 */
package com.tencent.hy.kernel.account;

import oicq.wlogin_sdk.request.WtloginHelper;

public class LoginHelper extends WtloginHelper
{
  protected LoginHelper()
  {
    super(null);
  }
}
