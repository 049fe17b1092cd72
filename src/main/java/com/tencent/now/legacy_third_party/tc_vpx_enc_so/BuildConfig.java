package com.tencent.now.legacy_third_party.tc_vpx_enc_so;

public final class BuildConfig {
}
