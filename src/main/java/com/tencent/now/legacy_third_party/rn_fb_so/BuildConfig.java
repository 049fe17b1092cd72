package com.tencent.now.legacy_third_party.rn_fb_so;

public final class BuildConfig {
}
