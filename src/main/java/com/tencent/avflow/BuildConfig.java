package com.tencent.avflow;

public final class BuildConfig {
}
