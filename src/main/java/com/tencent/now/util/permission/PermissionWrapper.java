/*
 * Holds a permission name with a request code, a rationale text and a persistent flag. Equality
 * and hashing use only the name, so wrappers for the same permission count as one in sets and
 * maps. A non-persistent wrapper keeps a one-shot flag in StorageCenter under the permission name.
 */
package com.tencent.now.util.permission;

import com.tencent.component.core.storage.StorageCenter;

/**
 * 权限包装类
 */

public class PermissionWrapper {
    /**
     * 权限名称
     */
    private String permissionName;

    private int requestCode;

    private String rationale;

    /**
     * 标记是否持久有效，默认是持久有效的
     */
    private boolean persistent = true;

    /**
     * With this constructor the request code stays 0, the rationale null, and the wrapper
     * persistent.
     */
    public PermissionWrapper(String permissionName) {
        this.permissionName = permissionName;
    }

    public PermissionWrapper(String permissionName, int requestCode, String rationale) {
        this(permissionName, requestCode, rationale, true);
    }

    public PermissionWrapper(String permissionName, int requestCode, String rationale, boolean persistent) {
        this.permissionName = permissionName;
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.persistent = persistent;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getRationale() {
        return rationale;
    }

    /**
     * 获取flag标志
     */
    public boolean isPersistent() {
        return this.persistent;
    }

    /**
     * 获取并消耗flag标志
     */
    public boolean consumeStoredFlag() {
        boolean flag = true;
        if(!persistent) {
            // The first call for a non-persistent permission finds no stored value, gets the
            // default true, then stores false. It therefore returns true once and false on every
            // later call. Persistent wrappers return true without touching storage.
            flag = StorageCenter.getBoolean(permissionName, true);
            if(flag) {
                StorageCenter.putBoolean(permissionName, false);
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // A null permission name makes this throw, and equals too.
        return permissionName.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PermissionWrapper)) {
            return false;
        }

        if(other == this) {
            return true;
        }

        // 确保 name 相等
        return permissionName.equals(((PermissionWrapper)other).permissionName);
    }
}
