/*
 * Contract for building one vendor's permission-settings intent; implementations may throw.
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.content.Intent;

/**
 * 各个厂商的权限页
 */

public interface PermissionsPage {
    Intent getPermissionIntent() throws Exception;
}
