package com.tencent.now.legacy_third_party.rn_fb_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
