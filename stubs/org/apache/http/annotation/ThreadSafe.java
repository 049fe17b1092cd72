// Stand-in for org.apache.http.annotation.ThreadSafe of Apache HttpCore 4.3 (removed in the 4.4 line the pom
// serves through httpclient 4.5): marks a class as thread-safe. Documentation only.
package org.apache.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ThreadSafe {
}
