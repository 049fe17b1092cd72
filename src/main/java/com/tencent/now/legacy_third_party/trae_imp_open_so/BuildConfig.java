package com.tencent.now.legacy_third_party.trae_imp_open_so;

public final class BuildConfig {
}
