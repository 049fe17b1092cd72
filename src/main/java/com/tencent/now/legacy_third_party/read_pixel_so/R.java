package com.tencent.now.legacy_third_party.read_pixel_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
