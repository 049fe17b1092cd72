/*
 * Calls methods and reads fields by name through reflection, opening private members with
 * setAccessible. Each public method catches every Throwable and returns null or the caller's
 * default, so a missing member, a wrong argument or an exception thrown inside the call all look
 * the same as a null result.
 */
package com.qq.antibot.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers; every failure gives null (or the default).
 */
public class ReflectUtil {

    public static Object invokeStaticMethod(String className, Class[] types, String name, Object[] args) {
        try {
            // Searches only the named class's own declared methods, not its superclasses. A null
            // types array means a method with no parameters.
            Method m = Class.forName(className).getDeclaredMethod(name, types == null ? new Class[0] : types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(Object obj, Class[] types, String name, Object[] args) {
        try {
            Method m = findMethod(obj.getClass(), name, types == null ? new Class[0] : types);
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(Class cls, String name, Class[] types) throws NoSuchMethodException {
        // Walks from the runtime class up through its superclasses and returns the first declared
        // match, so a subclass method hides a superclass one with the same signature; interfaces
        // are not searched.
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * The field of the object's class or a superclass, made accessible; null if none.
     */
    public static Field findField(Object obj, String name) {
        for (Class c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public static Object getFieldValue(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns def both when no field has this name and when getLong fails, such as on a
     * non-numeric field; int, short, byte and char fields widen to long.
     */
    public static long getLongFieldValue(Object obj, String name, long def) {
        Field f = findField(obj, name);
        if (f == null) {
            return def;
        }
        try {
            return f.getLong(obj);
        } catch (Throwable e) {
            return def;
        }
    }
}
