package com.tencent.now.legacy_third_party.tm_sdk_so;

public final class BuildConfig {
}
