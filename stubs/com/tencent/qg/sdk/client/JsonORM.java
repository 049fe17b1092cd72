// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// maps the fields marked @Column (of a class and its superclasses) to and from a JSONObject; a field of another
// class type is an object of its own.
package com.tencent.qg.sdk.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class JsonORM {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Column {
        String key();
    }

    public static class JsonParseException extends Exception {
        public JsonParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static boolean isPlain(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class;
    }

    public static JSONObject toJSON(Object object) throws JsonParseException {
        JSONObject json = new JSONObject();
        try {
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null && !isPlain(field.getType())) {
                        value = toJSON(value);
                    }
                    json.put(column.key(), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new JsonParseException("toJSON " + object.getClass().getName(), e);
        }
        return json;
    }

    public static <T> T parseFrom(JSONObject json, Class<T> type) throws JsonParseException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || !json.has(column.key()) || json.isNull(column.key())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> ft = field.getType();
                    String key = column.key();
                    if (ft == String.class) {
                        field.set(object, json.getString(key));
                    } else if (ft == int.class || ft == Integer.class) {
                        field.set(object, json.getInt(key));
                    } else if (ft == long.class || ft == Long.class) {
                        field.set(object, json.getLong(key));
                    } else if (ft == boolean.class || ft == Boolean.class) {
                        field.set(object, json.getBoolean(key));
                    } else if (ft == double.class || ft == Double.class) {
                        field.set(object, json.getDouble(key));
                    } else if (ft == float.class || ft == Float.class) {
                        field.set(object, (float) json.getDouble(key));
                    } else {
                        field.set(object, parseFrom(json.getJSONObject(key), ft));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new JsonParseException("parseFrom " + type.getName(), e);
        }
    }
}
