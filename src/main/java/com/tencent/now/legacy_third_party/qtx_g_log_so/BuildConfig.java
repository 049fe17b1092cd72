package com.tencent.now.legacy_third_party.qtx_g_log_so;

public final class BuildConfig {
}
