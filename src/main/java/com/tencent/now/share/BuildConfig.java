package com.tencent.now.share;

public final class BuildConfig {
}
