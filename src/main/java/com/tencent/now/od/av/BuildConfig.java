package com.tencent.now.od.av;

public final class BuildConfig {
}
