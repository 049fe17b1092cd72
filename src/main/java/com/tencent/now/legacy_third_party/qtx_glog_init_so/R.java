package com.tencent.now.legacy_third_party.qtx_glog_init_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
