package com.tencent.qqlive.apkextend;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
