/*
 * Field annotation kept at runtime so NativeHandlerRegistry can read by reflection which
 * NativeAction a handler field serves.
 */
package com.webank.mbank.ccs.handler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NativeMethodHandler {

    NativeHandlerRegistry.NativeAction action();

}
