package com.tencent.now.legacy_third_party.qt_avc_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
