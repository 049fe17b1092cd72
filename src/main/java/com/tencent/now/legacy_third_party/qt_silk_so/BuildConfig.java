package com.tencent.now.legacy_third_party.qt_silk_so;

public final class BuildConfig {
}
