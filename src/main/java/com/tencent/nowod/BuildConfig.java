package com.tencent.nowod;

public final class BuildConfig {
}
