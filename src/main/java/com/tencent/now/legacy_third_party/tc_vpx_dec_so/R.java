package com.tencent.now.legacy_third_party.tc_vpx_dec_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
