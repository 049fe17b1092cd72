package com.tencent.room;

public final class BuildConfig {
}
