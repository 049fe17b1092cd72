// Stands in for the cloud-function SDK's entry annotation (com.tencent.sdk.annotation, the maker's SDK, served by no
// registry): marks the class a cloud function starts from.
package com.tencent.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ICFunction {
}
