package com.tencent.now.legacy_third_party.read_pixel_so;

public final class BuildConfig {
}
