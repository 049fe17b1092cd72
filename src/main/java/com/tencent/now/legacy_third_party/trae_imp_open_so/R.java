package com.tencent.now.legacy_third_party.trae_imp_open_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
