/*
 * Pairs a numeric uid with a string identifier, and can also derive a numeric id by parsing that
 * identifier.
 */
package com.tencent.now.im.account;

import com.tencent.component.core.log.LogUtil;

public class IMUser
{
  private long uid = 0L;
  private String identifier = "";

  public IMUser(long paramLong, String paramString)
  {
    this.uid = paramLong;
    this.identifier = paramString;
  }

  public long getUid()
  {
    return this.uid;
  }

  /**
   * Parses the identifier as a decimal long; a non-numeric value such as "12a" is logged and
   * yields 0 rather than throwing.
   */
  public long parseUidFromIdentifier()
  {
    try
    {
      return Long.valueOf(this.identifier).longValue();
    }
    catch (NumberFormatException localNumberFormatException)
    {
      LogUtil.i("IMUser", "getUid, mIdentifier=" + this.identifier + ",e=" + localNumberFormatException.toString());
    }
    return 0L;
  }
}
