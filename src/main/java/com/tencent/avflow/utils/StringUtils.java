/*
 * Static helpers that turn loosely typed values (varargs lists, JSON fields, arbitrary objects)
 * into strings, numbers, booleans or typed instances, falling back to null, "" or a caller default
 * instead of throwing. The varargs methods first pass through flatten, which spreads one level of
 * nested Object[] into the outer list. The JSON getters go through optValue, and its null result
 * is what triggers the defaults in toInt, toLong, toBoolean and toSafeString. It also builds
 * base-36 MD5 text and stack-trace strings.
 */
package com.tencent.avflow.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    /**
     * Separators go only between elements, never at the end. Null elements print as "null" through
     * StringBuilder.append. Example: joinWithComma(1, new Object[]{2, 3}) flattens to [1, 2, 3]
     * and gives "1,2,3".
     */
    public static String joinWithComma(Object... args) {
        args = flatten(args);
        StringBuilder stringBuilder = new StringBuilder();

        for(int i = 0; i < args.length; i++) {
            Object obj = args[i];
            stringBuilder.append(obj);
            if (i + 1 < args.length) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    public static String arrayToString(Object[] array) {
        // The cast makes the array itself the varargs array rather than a single element, so its
        // items are joined directly.
        return array == null ? "null" : joinWithComma((Object[]) array);
    }

    /**
     * Same flattening as joinWithComma, but with no separator: concat("a", new Object[]{1, 2})
     * gives "a12".
     */
    public static String concat(Object... args) {

        args = flatten(args);
        StringBuilder stringBuilder = new StringBuilder();

        for (Object obj : args) {
            stringBuilder.append(obj);
        }

        return stringBuilder.toString();
    }

    /**
     * Only one level is spread; deeper nested arrays stay as single elements. Primitive arrays
     * such as int[] are not Object[], so they are added whole. A null element is kept as null.
     */
    public static Object[] flatten(Object... args) {
        List<Object> finalArgs = new ArrayList<>();
        for (Object o : args) {
            if (o instanceof Object[]) {
                Object[] subArgs = (Object[]) o;
                if (subArgs != null) {
                    for (Object subO : subArgs) {
                        finalArgs.add(subO);
                    }
                }
            } else {
                finalArgs.add(o);
            }
        }
        return finalArgs.toArray();
    }

    public static String getString(JSONObject obj, String key) {
        return StringUtils.toSafeString(optValue(obj, key));
    }

    /**
     * The value is parsed from its toString text, so "42" gives 42, while "4.2", "abc" or a value
     * outside int range is caught and gives defaultValue.
     */
    public static int toInt(Object obj, int defaultValue){
        try {
            if (obj != null) {
                return Integer.valueOf(obj.toString());
            }
        } catch (Exception e) { }
        return defaultValue;
    }

    /**
     * The int default is widened to long before toLong applies it.
     */
    public static long getLong(JSONObject obj, String key, int defaultValue) {
        return toLong(optValue(obj, key), defaultValue);
    }

    public static long toLong(Object obj, long defaultValue) {
        try {
            if (obj != null) {
                return Long.valueOf(obj.toString());
            }
        } catch (Exception e) { }
        return defaultValue;
    }

    public static String toSafeString(Object obj) {
        try {
            if (obj != null) {
                return obj.toString();
            }
        } catch (Exception e) { }
        return "";
    }

    public static Object getElement(int idx, Object... list) {
        try {
            if (list != null && idx >= 0 && idx < list.length) {
                return list[idx];
            }
        } catch (Exception e) { }
        return null;
    }

    public static <T> T getInstanceAt(Class<T> clazz, int idx, Object... list) {
        try {
            if (list != null && idx >= 0 && idx < list.length) {
                return cast(clazz, list[idx]);
            }
        } catch (Exception e) { }
        return null;
    }

    public static <T> T cast(Class<T> clazz, Object obj) {
        try {
            if (clazz.isInstance(obj)) {
                return clazz.cast(obj);
            }
        } catch (Exception e) { }
        return null;
    }

    public static <T> T findInstance(Class<T> clazz, Object... list) {
        try {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] subList = (Object[]) obj;
                    if (subList != null) {
                        for (Object subObj : subList) {
                            if (clazz.isInstance(subObj)) {
                                return clazz.cast(subObj);
                            }
                        }
                    }
                } else {
                    if (clazz.isInstance(obj)) {
                        return clazz.cast(obj);
                    }
                }
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Boolean.valueOf returns true only for "true" in any case. Any other non-null text gives
     * false, not defaultValue; the default applies only to null.
     */
    public static boolean toBoolean(Object obj, boolean defaultValue){
        try {
            if (obj != null) {
                return Boolean.valueOf(obj.toString());
            }
        } catch (Exception e) { }
        return defaultValue;
    }


    /**
     * The has check avoids the exception get throws for a missing key. An explicit JSON null comes
     * back as JSONObject.NULL, not Java null, so callers do not get their default for it.
     */
    public static Object optValue(JSONObject obj, String key) {
        try {
            if (obj != null && obj.has(key)) {
                return obj.get(key);
            }
        } catch (Exception e) { }
        return null;
    }

    public static Object getArrayItem(JSONArray array, int idx) {
        try {
            if (array != null && idx >= 0 && idx < array.length()) {
                return array.get(idx);
            }
        } catch (Exception e) { }
        return null;
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultVal) {
        return toInt(optValue(json, key), defaultVal);
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultVal) {
        return toBoolean(optValue(json, key), defaultVal);
    }

    /**
     * The digest bytes are read as a signed two's-complement number, and abs keeps the result
     * non-negative. Leading zeros are dropped, so output length varies. getBytes uses the platform
     * default charset.
     */
    public static String md5Base36(String msg) {
        byte[] digestBytes = md5(msg.getBytes());
        BigInteger bigInt = new BigInteger(digestBytes).abs();
        return bigInt.toString(36);
    }

    /**
     * Returns null only when the MD5 algorithm is unavailable.
     */
    public static byte[] md5(byte[] data) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(data);
            return m.digest();
        } catch (NoSuchAlgorithmException e) { }
        return null;
    }

    public static String stackTraceToString(Throwable throwable) {
        // Gives only the frames as a bracketed comma list, without the exception type or message.
        return Arrays.toString(throwable.getStackTrace());
    }

    public static String currentStackTrace() {
        // The frames include the getStackTrace call and this method itself.
        return Arrays.toString(Thread.currentThread().getStackTrace());
    }
}
