package com.tencent.component.account.impl.core;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The account process's own component registry: each component class is created once, on first
 * use, and a RuntimeComponent gets onCreate with the context given to init.
 */
public class AccountRuntime
{
    static Context context;
    static final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    public static void init(Context ctx)
    {
        context = ctx;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getComponent(Class<T> cls)
    {
        Object component = components.get(cls);
        if (component == null)
        {
            try
            {
                component = cls.getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new RuntimeException("can't create account component " + cls.getName(), e);
            }
            components.put(cls, component);
            if (component instanceof RuntimeComponent)
            {
                ((RuntimeComponent) component).onCreate(context);
            }
        }
        return (T) component;
    }
}
