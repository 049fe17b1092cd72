/*
 * Caches one instance per class in a static map guarded by its own lock; after a release, the next
 * request builds a fresh instance and calls onCreate on it again.
 */
package com.tencent.component.core.runtime;

import com.tencent.base.Global;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each component class: getComponent creates it on first use (a
 * RuntimeComponent also gets onCreate), releaseComponent drops it after onDestroy.
 */
public class RuntimeCenter {

    private static final Map<Class<?>, Object> components = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getComponent(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        synchronized (components) {
            Object component = components.get(cls);
            if (component == null) {
                try {
                    // A private no-arg constructor works too; a class with none, an abstract class
                    // or a throwing constructor ends in the RuntimeException, and nothing is
                    // cached.
                    java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    component = constructor.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("cannot create component " + cls.getName(), e);
                }
                // Cached before onCreate, so a reentrant request for the same class made from
                // onCreate gets this instance instead of building another.
                components.put(cls, component);
                if (component instanceof RuntimeComponent) {
                    ((RuntimeComponent) component).onCreate(Global.getContext());
                }
            }
            return (T) component;
        }
    }

    public static void releaseComponent(Class<?> cls) {
        Object component;
        synchronized (components) {
            // Only the removal is locked, and onDestroy runs after the lock is released; an
            // unknown or null class just yields null.
            component = components.remove(cls);
        }
        if (component instanceof RuntimeComponent) {
            ((RuntimeComponent) component).onDestroy();
        }
    }
}
