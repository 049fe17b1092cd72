package com.tencent.now.legacy_third_party.qt_silk_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
