/*
 * Reads the generic superclass of an object's runtime class by reflection. Both methods succeed
 * only when that superclass is parameterized, for example for an instance of an anonymous subclass
 * of Foo<String>. Otherwise the cast fails, the exception is printed, and null is returned.
 */
package com.tencent.avflow.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtil {

    /**
     * 获取父类的第一个泛型参数类型，失败返回null
     */
    public static <T> Class<T> getTypeArgument(Object instance) {
        Class types = null;
        try {

            Type superClassType = instance.getClass().getGenericSuperclass();
            ParameterizedType type = (ParameterizedType)superClassType;

            // Only the first type argument is used, and it must itself be a Class. For
            // Foo<List<String>> the argument is a ParameterizedType, so the cast fails and null is
            // returned.
            types = (Class)type.getActualTypeArguments()[0];


        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return types;
    }


    /**
     * 获取父类的原始类型，失败返回null
     */
    public static Class getRawSuperClass(Object instance) {
        Class rawSuperClass = null;
        try {

            Type superClassType = instance.getClass().getGenericSuperclass();
            ParameterizedType type = (ParameterizedType)superClassType;

            rawSuperClass = (Class)type.getRawType();


        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return rawSuperClass;
    }

}
