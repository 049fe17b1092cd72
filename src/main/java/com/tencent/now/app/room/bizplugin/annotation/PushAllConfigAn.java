/*
 * Marks a type with one string value, empty by default, kept at runtime so it can be read
 * reflectively.
 */
package com.tencent.now.app.room.bizplugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 全局中置push注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PushAllConfigAn {
    String value() default "";
}
