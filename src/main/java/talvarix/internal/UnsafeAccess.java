/*
 * Each new instance looks up, by reflection, the sun.misc.Unsafe singleton and the "override"
 * field declared on AccessibleObject, and stores them in its fields. A failed lookup leaves the
 * matching field null instead of throwing, so every user of either field must handle null. The
 * static unsafeClass is set whenever Class.forName succeeds, even if a later step fails.
 */
package talvarix.internal;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

import com.tencent.mtt.log.lib.core.internal.reflect.SafeAccessBase;

/** 持有sun.misc.Unsafe实例与AccessibleObject的override字段. */
public final class UnsafeAccess extends SafeAccessBase {
    private static Class unsafeClass;
    private final Object unsafe;
    private final Field overrideField;

    public UnsafeAccess() {
        super();
        this.unsafe = loadUnsafe();
        this.overrideField = findOverrideField();
    }

    /**
     * 通过反射读取theUnsafe，失败时返回null.
     */
    private static Object loadUnsafe() {
        Object unsafeObj = null;

        try {
            unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            // theUnsafe is a private static field, so access has to be opened first, and get takes
            // null because there is no instance.
            field.setAccessible(true);
            unsafeObj = field.get(null);
        } catch (Exception e) {
        }

        return unsafeObj;
    }

    /**
     * 查找AccessibleObject的override字段，不存在时返回null.
     */
    private static Field findOverrideField() {
        Field field = null;

        try {
            // Only NoSuchFieldException is caught here; any other exception from the lookup
            // propagates out of the constructor.
            field = AccessibleObject.class.getDeclaredField("override");
        } catch (NoSuchFieldException e) {
        }

        return field;
    }
}
