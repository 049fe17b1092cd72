// Stand-in for the webank ccs SDK's reflection helper: wraps a class or object, calls methods by
// name; any failure is a ReflectException.
package com.webank.mbank.ccs.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Reflector {

    private final Class<?> type;
    private final Object object;

    private Reflector(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflector onClassName(String className) {
        try {
            return new Reflector(Class.forName(className), null);
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    public Reflector callNoArgs(String name) {
        return call(name);
    }

    public Reflector call(String name, Object... args) {
        try {
            for (Method m : type.getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length
                        && (object != null || Modifier.isStatic(m.getModifiers()))) {
                    Object result = m.invoke(object, args);
                    return new Reflector(result == null ? Object.class : result.getClass(), result);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    public Object get() {
        return object;
    }
}
