package com.tencent.now.legacy_third_party.trae_codec_so;

public final class BuildConfig {
}
