package com.tencent.now.legacy_third_party.xplatform_sdk_so;

public final class BuildConfig {
}
