package com.tencent.now.mainpage;

public final class BuildConfig {
}
