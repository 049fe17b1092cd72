package com.tencent.component.interfaces.room.inner;

public class VideoSvrInfoNew
{
  public long ip;
  public int isp;
  public int status;

  public String toString()
  {
    return new StringBuffer("ip = ").append(IPUtilNew.toIpString(this.ip)).append(", isp = ").append(this.isp).append(", status = ").append(this.status).toString();
  }
}
