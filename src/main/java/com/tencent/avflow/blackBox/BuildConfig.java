package com.tencent.avflow.blackBox;

public final class BuildConfig {
}
