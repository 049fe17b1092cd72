package com.tencent.now.legacy_third_party.qav_udt_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
