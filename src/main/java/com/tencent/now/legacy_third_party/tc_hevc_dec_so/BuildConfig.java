package com.tencent.now.legacy_third_party.tc_hevc_dec_so;

public final class BuildConfig {
}
