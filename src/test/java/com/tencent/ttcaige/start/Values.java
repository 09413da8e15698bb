package com.tencent.ttcaige.start;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns the JSON arguments of a calls file into what each codec carries, and replies back into
 * text. For the standard codec, objects become maps, arrays lists, and a string "bytes:<base64>"
 * a byte[]; the JSON codec takes the JSON values as they are.
 */
public final class Values {
    private Values() {
    }

    public static Object parse(String json, boolean standard) throws JSONException {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        Object value = new JSONTokener(json.trim()).nextValue();
        return standard ? toStandard(value) : (JSONObject.NULL.equals(value) ? null : value);
    }

    static Object toStandard(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toStandard(object.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toStandard(array.get(i)));
            }
            return list;
        } else if (value instanceof String && ((String) value).startsWith("bytes:")) {
            return Base64.decode(((String) value).substring(6), Base64.NO_WRAP);
        } else if (JSONObject.NULL.equals(value)) {
            return null;
        }
        return value;
    }

    public static String toText(Object value) {
        Object wrapped = toJson(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    private static Object toJson(Object value) {
        if (value instanceof byte[]) {
            return "bytes:" + Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        } else if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
