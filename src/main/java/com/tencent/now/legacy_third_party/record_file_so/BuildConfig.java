package com.tencent.now.legacy_third_party.record_file_so;

public final class BuildConfig {
}
