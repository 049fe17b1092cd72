package com.tencent.now.legacy_third_party.wtecdh_sdk_so;

public final class BuildConfig {
}
