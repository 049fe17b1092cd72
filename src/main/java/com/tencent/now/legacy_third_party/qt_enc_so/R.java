package com.tencent.now.legacy_third_party.qt_enc_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
