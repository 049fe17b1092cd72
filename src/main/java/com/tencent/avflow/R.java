package com.tencent.avflow;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131361934;

    private string() {}
  }
}
