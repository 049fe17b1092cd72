package com.tencent.now.legacy_third_party.qtx_glog_init_so;

public final class BuildConfig {
}
