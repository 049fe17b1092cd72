/*
 * Runtime-retained annotation for types and methods that lists the permissions to request. Its
 * flags show a rationale (on by default) and request only once (off by default).
 */
package com.tencent.now.util.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface PermissionRequired {
    /**
     * permissions，如：{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
     */
    String[] permissions();

    boolean showRationale() default true;

    boolean onlyOnce() default false;
}
