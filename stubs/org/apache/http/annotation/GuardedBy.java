// Stand-in for org.apache.http.annotation.GuardedBy of Apache HttpCore 4.3 (removed in the 4.4 line the pom
// serves through httpclient 4.5): marks a field or method as guarded by the named lock. Documentation only.
package org.apache.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface GuardedBy {
    String value();
}
