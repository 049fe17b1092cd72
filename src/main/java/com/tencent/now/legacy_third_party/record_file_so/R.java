package com.tencent.now.legacy_third_party.record_file_so;

/**
 * SO library's R file
 */
public final class R {
  private R() {}
}
