/*
 * Pairs a tiny id with a uin string; until they are set, uin reads "0" and the tiny id reads 0.
 */
package com.tencent.now.framework.im;

public class IMUser
{
  /** tinyid */
  private long tinyId;
  private String uin = "0";

  public void setUin(String uin)
  {
    this.uin = uin;
  }

  public String getUin()
  {
    return this.uin;
  }

  public void setTinyId(long tinyId)
  {
    this.tinyId = tinyId;
  }

  public long getTinyId()
  {
    return this.tinyId;
  }
}
