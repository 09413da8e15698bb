/*
 * Converts between objects and JSON with Moshi, building a new Moshi instance on every call. The
 * to-JSON methods take optional extra adapters, serialize through a Map or List type and return an
 * org.json JSONObject or JSONArray. On null input or a failed reparse they return an empty one.
 * The from-JSON methods use a plain Moshi, log any exception and return null. newResultJson builds
 * a reply object with code, msg and data.
 */
package com.tencent.ttcaige.utils;

import android.text.TextUtils;

import com.tencent.pridator.log.MLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static final String TAG = "JSONUtils";
    public static JSONObject toJson(Object obj, Class cls, Object... adapters) {
        if (obj != null) {
            com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
            // The loop variable is typed Object, so each adapter goes to Builder.add(Object),
            // which expects an object with @ToJson or @FromJson methods.
            if (adapters != null && adapters.length > 0) {
                for (Object object : adapters) {
                    builder.add(object);
                }
            }
            com.squareup.moshi.Moshi moshi = builder.build();
            com.squareup.moshi.JsonAdapter<Object> jsonAdapter = moshi.adapter(cls);

            // toJsonValue gives a tree of maps, lists and scalars. The cast requires cls to
            // serialize as a JSON object, and the map is wrapped directly, with no string reparse.
            Map map = (Map) jsonAdapter.toJsonValue(obj);
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject;
        }
        return new JSONObject();
    }

    public static JSONObject mapOfListToJson(Map m, Class keyCls, Class objCls, Object... adapters) {
        if (m != null) {
            com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
            if (adapters != null && adapters.length > 0) {
                for (Object object : adapters) {
                    builder.add(object);
                }
            }
            com.squareup.moshi.Moshi moshi = builder.build();
            // The adapter type is Map<keyCls, List<objCls>>, so each value is written as a JSON
            // array of objCls.
            com.squareup.moshi.JsonAdapter<Map> jsonAdapter = moshi.adapter(
                    com.squareup.moshi.Types.newParameterizedType(Map.class, keyCls, com.squareup.moshi.Types.newParameterizedType(List.class, objCls))
                    );

            JSONObject jsonObject;
            try {
                // Serializes to a string and parses it again; a JSONException is logged and an
                // empty object is returned.
                jsonObject = new JSONObject(jsonAdapter.toJson(m));
            } catch (JSONException e) {
                MLog.logDebug(TAG, "toJSONArray error", e);
                return new JSONObject();
            }

            return jsonObject;
        }
        return new JSONObject();
    }

    public static JSONObject mapToJson(Map m, Class keyCls, Class objCls, Object... adapters) {
        if (m != null) {
            com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
            if (adapters != null && adapters.length > 0) {
                for (Object object : adapters) {
                    builder.add(object);
                }
            }
            com.squareup.moshi.Moshi moshi = builder.build();
            // Works like mapOfListToJson, except that each value is a single objCls rather than a
            // list.
            com.squareup.moshi.JsonAdapter<Map> jsonAdapter = moshi.adapter(
                    com.squareup.moshi.Types.newParameterizedType(Map.class, keyCls, objCls)
            );

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonAdapter.toJson(m));
            } catch (JSONException e) {
                MLog.logDebug(TAG, "toJSONArray error", e);
                return new JSONObject();
            }

            return jsonObject;
        }
        return new JSONObject();
    }


    /**
     * Uses no custom adapters. Malformed JSON or a type mismatch is logged and gives null, so
     * callers must check for null.
     */
    public static <T> T fromJson(String jsons, Class<T> cls) {
        com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
        com.squareup.moshi.Moshi moshi = builder.build();
        com.squareup.moshi.JsonAdapter<T> jsonAdapter = moshi.adapter(cls);

        T data = null;
        try {
            data = jsonAdapter.fromJson(jsons);
        }catch(Exception e){
            MLog.logError(TAG, "fromJson exception."+e);
        }
        return data;
    }

    /**
     * T1 and T2 are not checked against k1 and v1, so the caller must keep them consistent.
     */
    public static <T1, T2> Map<T1, T2> fromJsonMap(String jsons, Class k1, Class v1) {
        com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
        com.squareup.moshi.Moshi moshi = builder.build();
        com.squareup.moshi.JsonAdapter<Map<T1, T2>> jsonAdapter = moshi.adapter(
                com.squareup.moshi.Types.newParameterizedType(Map.class, k1, v1)
        );


        Map<T1, T2> data = null;
        try {
            data = jsonAdapter.fromJson(jsons);
        }catch(Exception e){
            MLog.logError(TAG, "fromJson exception."+e);
        }

        return data;
    }

    public static <T1, T2> Map<T1, T2> fromJsonMapOfList(String jsons, Class k1, Class v1) {
        com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
        com.squareup.moshi.Moshi moshi = builder.build();
        // Values are parsed as List<v1>, so the caller's T2 should be a List type.
        com.squareup.moshi.JsonAdapter<Map<T1, T2>> jsonAdapter = moshi.adapter(
                com.squareup.moshi.Types.newParameterizedType(Map.class, k1, com.squareup.moshi.Types.newParameterizedType(List.class, v1))
        );


        Map<T1, T2> data = null;
        try {
            data = jsonAdapter.fromJson(jsons);
        }catch(Exception e){
            MLog.logError(TAG, "fromJson exception."+e);
        }

        return data;
    }

    /**
     * Returns null, not an empty list, on any parse failure.
     */
    public static <T> List<T> fromJsonList(String jsons, Class<T> cls) {
        com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
        com.squareup.moshi.Moshi moshi = builder.build();
        com.squareup.moshi.JsonAdapter<List<T>> jsonAdapter = moshi.adapter(
                com.squareup.moshi.Types.newParameterizedType(List.class, cls)
        );

        List<T> data = null;
        try {
            data = jsonAdapter.fromJson(jsons);
        }catch(Exception e){
            MLog.logError(TAG, "fromJson exception."+e);
        }

        return data;
    }

    /**
     * A null list gives an empty JSONArray; otherwise the list is written as List<cls> text and
     * parsed again.
     */
    public static JSONArray listToJsonArray(List list, Class cls, Object... adapters) {
        if (list != null) {
            com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
            if (adapters != null && adapters.length > 0) {
                for (Object object : adapters) {
                    builder.add(object);
                }
            }
            com.squareup.moshi.Moshi moshi = builder.build();
            com.squareup.moshi.JsonAdapter<List> jsonAdapter = moshi.adapter(
                    com.squareup.moshi.Types.newParameterizedType(List.class, cls)
            );
            String jsonString = jsonAdapter.toJson(list);
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                MLog.logDebug(TAG, "toJSONArray error", e);
                return new JSONArray();
            }

            return jsonArray;
        }
        return new JSONArray();
    }

    /**
     * code is always added. msg is added only when it is neither null nor empty, and data only
     * when it is not null; for example, newResultJson(0, "", null) gives {"code":0}.
     */
    public static JSONObject newResultJson(long code, String msg, Object data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", code);
            if(!TextUtils.isEmpty(msg)) {
                jsonObject.putOpt("msg", msg);
            }
            if(data != null)
            {
                jsonObject.putOpt("data", data);
            }
        }catch(JSONException exception){
            // putOpt throws for a non-finite number, such as NaN, in data; the exception is
            // printed and the fields added so far are kept.
            exception.printStackTrace();
        }
        return jsonObject;
    }

}
