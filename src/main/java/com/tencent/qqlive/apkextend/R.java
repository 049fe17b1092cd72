package com.tencent.qqlive.apkextend;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0a008e;
  }
}
