package com.tencent.now.legacy_third_party.qt_enc_so;

public final class BuildConfig {
}
