package com.tencent.extroom;

public final class BuildConfig {
}
