package com.tencent.now.legacy_third_party.stl_port_shared_so;

public final class BuildConfig {
}
