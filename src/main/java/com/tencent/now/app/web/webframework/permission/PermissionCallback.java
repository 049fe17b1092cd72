package com.tencent.now.app.web.webframework.permission;

import java.util.List;

/**
 * The outcome of a RequestPermission: every permission granted, or the ones the user refused.
 */
public interface PermissionCallback {
    void onPermissionGranted(String[] permissions, int requestCode);

    void onPermissionDenied(List<String> deniedList, int requestCode);
}
