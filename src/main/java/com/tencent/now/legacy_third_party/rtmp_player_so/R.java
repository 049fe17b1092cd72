package com.tencent.now.legacy_third_party.rtmp_player_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
