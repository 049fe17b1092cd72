package com.tencent.now.legacy_third_party.qav_udt_so;

public final class BuildConfig {
}
