/*
 * The builder setters store the permissions, code and callback, and request() takes the top
 * visible activity at that moment to run RxPermissions. The subscriber reads the callback when the
 * result arrives. When a permission is refused, it checks each permission again to build the
 * refused list.
 */
package com.tencent.now.app.web.webframework.permission;

import android.app.Activity;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions from the top visible activity and tells the callback whether all were
 * granted, or which were refused.
 */
public class RequestPermission {
    /**
     * An empty array is the default, so request works before setPermissions is called.
     */
    private String[] permissions = new String[0];
    private int requestCode;
    private PermissionCallback callback;

    public RequestPermission setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public RequestPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RequestPermission setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        final RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions).subscribe(granted -> {
            // The callback is read when the result arrives, so it may be set or cleared between
            // request and result.
            if (callback == null) {
                return;
            }
            // RxPermissions emits one combined result, true only when every permission was
            // granted.
            if (granted) {
                callback.onPermissionGranted(permissions, requestCode);
            } else {
                List<String> denied = new ArrayList<>();
                // Each permission is checked again, because the combined result does not say which
                // one was refused.
                for (String permission : permissions) {
                    if (!rxPermissions.isGranted(permission)) {
                        denied.add(permission);
                    }
                }
                callback.onPermissionDenied(denied, requestCode);
            }
        });
    }
}
