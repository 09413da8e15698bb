package com.tencent.qg.sdk.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the mini-game engine's JSON mapper (the engine can't be had here): the fields
 * marked with Column, in the class and its superclasses, are read from and written to the JSON
 * keys they name; a field of another marked class is a nested object.
 */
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

    public static <T> T parseFrom(JSONObject json, Class<T> type) throws JsonParseException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || !json.has(column.key()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(object, read(json, column.key(), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new JsonParseException("parse " + type.getName(), e);
        }
    }

    private static Object read(JSONObject json, String key, Class<?> type) throws JSONException, JsonParseException {
        if (type == String.class) {
            return json.isNull(key) ? null : json.get(key).toString();
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        } else if (type == float.class || type == Float.class) {
            return (float) json.getDouble(key);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(key);
        }
        Object value = json.get(key);
        JSONObject nested = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
        return parseFrom(nested, type);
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
                    if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                        json.put(column.key(), value);
                    } else {
                        json.put(column.key(), toJSON(value));
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new JsonParseException("to JSON " + object.getClass().getName(), e);
        }
        return json;
    }
}
