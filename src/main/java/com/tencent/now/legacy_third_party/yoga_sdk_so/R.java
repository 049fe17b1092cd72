package com.tencent.now.legacy_third_party.yoga_sdk_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
