package com.tencent.component.interfaces.room.inner;

public class IPUtilNew
{
  public static String toIpString(long ip)
  {
    return new StringBuffer().append(0xFF & ip >> 0).append(".").append(0xFF & ip >>> 8).append(".").append(0xFF & ip >>> 16).append(".").append(0xFF & ip >>> 24).toString();
  }

  public static int swapEndian(int num)
  {
    // Reverses the four bytes, e.g. 0x12345678 becomes 0x78563412; the masks remove the sign bits
    // that >> copies in for negative inputs.
    return (num << 24 & 0xFF000000 | num << 8 & 0xFF0000) >> 0 | (num >> 8 & 0xFF00 | num >> 24 & 0xFF) << 0;
  }
}
