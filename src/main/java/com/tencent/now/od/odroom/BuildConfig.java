package com.tencent.now.od.odroom;

public final class BuildConfig {
}
