package com.tencent.now.flutter;

import com.tencent.component.core.log.LogUtil;

/**
 * Told the engine version the local Flutter config asks for. The Flutter bundle ships in the
 * app's data folder; no update source for it is known in this build, so the version is only
 * logged.
 */
class ResourceUpdateHelper {

  static void checkUpdate(String engineVersion) {
    LogUtil.i("ResourceUpdateHelper", "flutter engine version " + engineVersion);
  }
}
