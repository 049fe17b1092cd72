package com.tencent.now.od.cs;

public final class BuildConfig {
}
