package com.tencent.now.framework.permission.support;

import android.os.Build;

/**
 * Vendor system differences the permission pages depend on.
 */
public class ManufacturerSupportUtil {

  /**
   * Meizu's security app opens its permission screen through SecurityMainActivity on Android 7
   * and later; earlier releases have PermissionMainActivity.
   */
  public static boolean useSecurityMainActivity() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
