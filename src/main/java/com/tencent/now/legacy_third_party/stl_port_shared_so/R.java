package com.tencent.now.legacy_third_party.stl_port_shared_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
