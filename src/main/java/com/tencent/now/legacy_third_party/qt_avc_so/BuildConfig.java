package com.tencent.now.legacy_third_party.qt_avc_so;

public final class BuildConfig {
}
