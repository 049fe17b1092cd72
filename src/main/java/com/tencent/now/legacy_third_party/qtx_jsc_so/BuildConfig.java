package com.tencent.now.legacy_third_party.qtx_jsc_so;

public final class BuildConfig {
}
