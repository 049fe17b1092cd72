package com.tencent.now.noble;

public final class BuildConfig {
}
