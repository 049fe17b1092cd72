package com.tencent.now.legacy_third_party.react_native_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
