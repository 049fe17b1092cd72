package com.tencent.now.flutternow;

public final class BuildConfig {
}
