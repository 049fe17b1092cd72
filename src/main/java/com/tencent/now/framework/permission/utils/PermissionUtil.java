/*
 * Reports whether the app holds every given runtime permission, checked against the application
 * context from AppRuntime.
 */
package com.tencent.now.framework.permission.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.tencent.now.app.AppRuntime;

public class PermissionUtil {
    /**
     * Returns true below Android M, for a null array and for an empty one; otherwise it stops at
     * the first permission that is not granted.
     */
    public static boolean checkPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return true;
        }

        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isPermissionGranted(String permission) {
        Context context = AppRuntime.getContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
