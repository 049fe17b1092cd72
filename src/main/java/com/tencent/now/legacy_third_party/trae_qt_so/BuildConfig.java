package com.tencent.now.legacy_third_party.trae_qt_so;

public final class BuildConfig {
}
