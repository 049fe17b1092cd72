package com.tencent.avflow.helper;

public final class BuildConfig {
}
