package com.tencent.now.od.monitor;

public final class BuildConfig {
}
