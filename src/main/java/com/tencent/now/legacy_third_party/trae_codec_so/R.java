package com.tencent.now.legacy_third_party.trae_codec_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
