package com.tencent.now.app.web.webframework.jsmodule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS module method that pages may call through jsbridge://module/method?params. The
 * method takes the call's parameters as a Map<String, String>.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NewJavascriptInterface {
}
