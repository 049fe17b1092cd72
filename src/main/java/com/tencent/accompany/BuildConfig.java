package com.tencent.accompany;

public final class BuildConfig {
    public BuildConfig() { }
}
