package com.tencent.now.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.tencent.component.utils.NotificationsUtils;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.now.util.permission.PermissionWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the permission flow of one host (activity or dialog fragment): reads the
 * {@link PermissionRequired} annotation of the host's class, asks for the permissions not yet
 * granted and reports the outcome through the host's {@link IPermission} hooks.
 */
public class PermissionHelper {
  private static final int REQUEST_CODE_BASE = 0x100;

  private final IPermission host;
  private final List<PermissionWrapper> pending = new ArrayList<>();
  private PermissionRequired required;
  private boolean checkEnabled = true;
  private boolean requestEnabled = true;
  private boolean requested;

  public PermissionHelper(IPermission host) {
    this.host = host;
  }

  public void setCheckEnabled(boolean enabled) {
    checkEnabled = enabled;
  }

  public void setRequestEnabled(boolean enabled) {
    requestEnabled = enabled;
  }

  /**
   * True once a permission request of the host has been answered.
   */
  public boolean hasRequested() {
    return requested;
  }

  /**
   * Checks the permissions the class names in its annotation. With none missing the host gets
   * onPermissionGranted at once; otherwise the first missing one is requested.
   */
  public void checkPermissions(Class clz) {
    if (!checkEnabled) {
      return;
    }
    required = clz == null ? null : (PermissionRequired) clz.getAnnotation(PermissionRequired.class);
    pending.clear();
    if (required != null) {
      String[] permissions = required.permissions();
      for (int i = 0; i < permissions.length; i++) {
        if (!host.isPermissionGranted(permissions[i])) {
          PermissionWrapper wrapper = new PermissionWrapper(permissions[i], REQUEST_CODE_BASE + i, null,
              !required.onlyOnce());
          // A one-time permission that was asked for before is not asked again.
          if (wrapper.consumeStoredFlag()) {
            pending.add(wrapper);
          }
        }
      }
    }
    requestNext();
  }

  private void requestNext() {
    if (pending.isEmpty()) {
      host.onPermissionGranted();
      return;
    }
    if (!requestEnabled) {
      return;
    }
    PermissionWrapper next = pending.get(0);
    host.requestPermission(next.getPermissionName(), next.getRequestCode());
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
      Activity activity) {
    PermissionWrapper current = null;
    for (PermissionWrapper wrapper : pending) {
      if (wrapper.getRequestCode() == requestCode) {
        current = wrapper;
        break;
      }
    }
    if (current == null) {
      return;
    }
    requested = true;
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      pending.remove(current);
      requestNext();
      return;
    }
    // Refused: when the system will not ask again and the class wants it explained, the
    // settings page is offered; otherwise the host is told the required permission is missing.
    boolean canAskAgain = activity != null
        && ActivityCompat.shouldShowRequestPermissionRationale(activity, current.getPermissionName());
    pending.clear();
    if (required != null && required.showRationale() && !canAskAgain) {
      host.showPermissionSetting();
    } else {
      host.requiredPermissionNotAllowed();
    }
  }

  /**
   * Asks the user to turn notifications on when they are off for this app.
   */
  public static void requestNotificationPermission(Activity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (NotificationsUtils.isNotificationEnabled(activity) == 0) {
      NotifyPermissionWarningDialog.newInstance()
          .show(activity.getFragmentManager(), "notify_permission_warning");
    }
  }
}
