/*
 * Picks a vendor-specific PermissionsPage from the device manufacturer and starts its intent. If
 * building or starting that intent throws, it tries the system app details page instead, and a
 * second failure is only logged. Nothing is started when the activity is null.
 */
package com.tencent.now.framework.permission.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.permission.support.manufacturer.HUAWEI;
import com.tencent.now.framework.permission.support.manufacturer.MEIZU;
import com.tencent.now.framework.permission.support.manufacturer.OPPO;
import com.tencent.now.framework.permission.support.manufacturer.PermissionsPage;
import com.tencent.now.framework.permission.support.manufacturer.Protogenesis;
import com.tencent.now.framework.permission.support.manufacturer.VIVO;
import com.tencent.now.framework.permission.support.manufacturer.XIAOMI;

/**
 * Opens the permission page of the device's vendor, falling back to the system's app details page.
 */
public class PermissionsPageManager {
  private static final String TAG = "PermissionsPageManager";

  public static void openPermissionPage(Activity activity) {
    if (activity == null) {
      return;
    }
    // getPermissionIntent is inside the try, so a failure while building the vendor intent also
    // falls back, not only a failure while starting it.
    try {
      activity.startActivity(getPage(activity).getPermissionIntent());
    } catch (Exception e) {
      LogUtil.e(TAG, "vendor permission page failed: " + e);
      try {
        activity.startActivity(new Protogenesis(activity).getPermissionIntent());
      } catch (Exception e1) {
        LogUtil.e(TAG, "app details page failed: " + e1);
      }
    }
  }

  static PermissionsPage getPage(Activity activity) {
    // Upper-casing makes the match case-insensitive, so "Xiaomi" becomes "XIAOMI". A null
    // manufacturer becomes the empty string and falls to the default branch.
    String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
    switch (manufacturer) {
      case "HUAWEI":
        return new HUAWEI(activity);
      case "MEIZU":
        return new MEIZU(activity);
      case "OPPO":
        return new OPPO(activity);
      case "VIVO":
        return new VIVO(activity);
      case "XIAOMI":
        return new XIAOMI(activity);
      // Any other manufacturer gets the system app details page.
      default:
        return new Protogenesis(activity);
    }
  }
}
