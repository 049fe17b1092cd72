package com.tencent.now.legacy_third_party.un7z_sdk_so;

public final class BuildConfig {
}
