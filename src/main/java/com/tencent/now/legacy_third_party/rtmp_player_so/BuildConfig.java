package com.tencent.now.legacy_third_party.rtmp_player_so;

public final class BuildConfig {
}
