package com.tencent.now.legacy_third_party.wtecdh_sdk_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
