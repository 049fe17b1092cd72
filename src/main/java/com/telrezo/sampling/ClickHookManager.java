/*
 * Wraps a view's current touch or click listener in a dispatcher by reaching into the view's
 * private ListenerInfo through reflection, and keeps per-view-id sets of callbacks.
 * hookTouchListener and hookClickListener read the installed listener and replace it with a
 * TouchDispatcher or ClickDispatcher built from this manager and the original listener. A view
 * that is already wrapped is left as it is. addTouchListener and addClickCallback register
 * callbacks keyed by view id, and static getters expose both maps. The shared instance comes from
 * a lazy provider.
 */
package com.telrezo.sampling;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import talvarix.internal.BinderFactory;
import talvarix.internal.ClickDispatcher;
import talvarix.internal.TouchDispatcher;

public final class ClickHookManager {
    /**
     * Raw map from the boxed view id returned by getId to a Set of TouchCallback. Views that share
     * an id also share one set.
     */
    private final Map touchListeners;
    /**
     * Same layout as touchListeners, but the sets hold ClickCallback instances.
     */
    private final Map clickCallbacks;
    /**
     * Supplies the instance returned by getInstance. The cast there assumes the provider yields a
     * ClickHookManager.
     */
    private static final LazyProvider factory = new BinderFactory();

    public ClickHookManager() {
        this.touchListeners = new HashMap();
        this.clickCallbacks = new HashMap();
    }

    public static ClickHookManager getInstance() {
        return (ClickHookManager)factory.get();
    }

    /**
     * Reads a declared field of cls, including a private one, from instance. Any failure, such as
     * a missing field, yields null, so callers cannot tell an absent field from one holding null.
     */
    private static Object getFieldValue(Class cls, String name, Object instance) {
        Object obj = null;

        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            obj = field.get(instance);
        } catch (Throwable e) {
        }

        return obj;
    }

    public static Map getTouchListeners(ClickHookManager cgClickCgManager) {
        return cgClickCgManager.touchListeners;
    }

    public static Map getClickCallbacks(ClickHookManager cgClickCgManager) {
        return cgClickCgManager.clickCallbacks;
    }

    // Reads the view's hidden ListenerInfo via reflection.
    private static Object getListenerInfo(View view) {
        Object obj = null;

        try {
            Method method = View.class.getDeclaredMethod("getListenerInfo");
            method.setAccessible(true);
            // Passing null as the varargs array calls the no-argument method.
            obj = method.invoke(view, null);
        } catch (Throwable e) {
        }

        return obj;
    }

    /**
     * Returns -1 for a null view, -2 when ListenerInfo cannot be read, and 0 otherwise. Unlike
     * hookClickListener, a view with no touch listener is still wrapped, with null as the
     * original.
     */
    public final int hookTouchListener(View v) {
        if (v == null) {
            return -1;
        } else {
            Object listenerInfo = getListenerInfo(v);
            if (listenerInfo == null) {
                return -2;
            } else {
                Object l = getFieldValue(listenerInfo.getClass(), "mOnTouchListener", listenerInfo);
                // An existing TouchDispatcher means the view is already hooked; wrapping it again
                // would nest one dispatcher inside another.
                if (l != null && l instanceof TouchDispatcher) {
                    return 0;
                } else {
                    // The cast also succeeds for null, so the dispatcher may receive no original
                    // listener.
                    v.setOnTouchListener(new TouchDispatcher(this, (View.OnTouchListener)l));
                    return 0;
                }
            }
        }
    }

    /**
     * Adds callback to the set for the view's id, creating the set on first use. A callback
     * already in the set is not added twice. The view must not be null, because getId is called on
     * it.
     */
    public final void addClickCallback(View view, ClickCallback callback) {
        Object obj = this.clickCallbacks.get(view.getId());
        Set categories;
        if (obj == null) {
            categories = new HashSet();
            categories.add(callback);
        } else {
            categories = (Set)obj;
        }

        categories.add(callback);
        this.clickCallbacks.put(view.getId(), categories);
    }

    /**
     * Same pattern as addClickCallback, applied to the touch callback map.
     */
    public final void addTouchListener(View view, TouchCallback callback) {
        Set listener;
        Object obj = this.touchListeners.get(view.getId());
        if (obj == null) {
            listener = new HashSet();
            listener.add(callback);
        } else {
            listener = (Set)obj;
        }

        listener.add(callback);
        this.touchListeners.put(view.getId(), listener);
    }

    /**
     * Return codes: -1 for a null view, -2 when ListenerInfo is unreadable, -3 when no click
     * listener is set and there is nothing to wrap, and 0 when the view is wrapped now or was
     * already wrapped.
     */
    public final int hookClickListener(View v) {
        if (v == null) {
            return -1;
        } else {
            Object lInfo = getListenerInfo(v);
            if (lInfo == null) {
                return -2;
            } else {
                Object lValue = getFieldValue(lInfo.getClass(), "mOnClickListener", lInfo);
                if (lValue == null) {
                    return -3;
                } else {
                    if (!(lValue instanceof ClickDispatcher)) {
                        v.setOnClickListener(new ClickDispatcher(this, (View.OnClickListener)lValue));
                    }

                    return 0;
                }
            }
        }
    }
}
