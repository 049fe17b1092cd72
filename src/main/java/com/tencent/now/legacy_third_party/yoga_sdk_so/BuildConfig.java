package com.tencent.now.legacy_third_party.yoga_sdk_so;

public final class BuildConfig {
}
