package com.tencent.now.legacy_third_party.react_native_so;

public final class BuildConfig {
}
