package com.tencent.now.legacy_third_party.qtx_raw_h_so;

public final class BuildConfig {
}
