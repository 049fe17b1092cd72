package com.tencent.now.flutter;

public final class BuildConfig {
}
