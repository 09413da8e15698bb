/*
 * Helpers around org.json that parse strings into JSONObject, turn objects into nested HashMaps or
 * ContentValues, and read single fields with fallback values. Failures are printed and turned into
 * null, an empty string, false or Integer.MIN_VALUE instead of being thrown, so callers must check
 * what comes back. parseJsonObject is the shared entry point for string input, and readJsonFile
 * gets its text from FileUtils.readFileText.
 */
package com.tencent.avflow.utils;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * For invalid JSON, parseJsonObject returns null, which then fails inside jsonObjectToMap, so
     * the result is null.
     */
    public static HashMap<String, Object> jsonToMap(String jsonString){
        try {
            JSONObject jsonObject = parseJsonObject(jsonString);
            return jsonObjectToMap(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts recursively and lowercases every key at each level, so "Name" and "name" land on
     * the same entry and the later one in iteration order wins. For {"A":[1,{"B":2}]} the result
     * is {a=[{index0=1}, {b=2}]}, where index0 holds the string "1".
     */
    public static HashMap<String, Object> jsonObjectToMap(JSONObject jsonObject){
        try {
            HashMap<String, Object> valueMap = new HashMap<String, Object>();
            Iterator<String> keyIter = jsonObject.keys();
            if (null != keyIter) {
                while (keyIter.hasNext()) {
                    Object key = null;
                    Object value = null;
                    key = keyIter.next();
                    value = jsonObject.get((String) key);

                    if (value instanceof JSONArray) {
                        // Value 部分带有数组
                        ArrayList keyList = new ArrayList();
                        int len = ((JSONArray) value).length();
                        Object obj = null;
                        for (int i = 0; i < len; i++) {
                            obj = ((JSONArray) value).get(i);

                            if (obj instanceof JSONObject) {// 判断JSONArray中一项是否为JSONObject类型
                                HashMap<String, Object> ret = jsonObjectToMap((JSONObject) obj);
                                Object object = ret;
                                keyList.add(object);
                            } else {
                                // 数组中其他项为非JSONObject类型，加上索引值作为key
                                HashMap<String, Object> hash = new HashMap<String, Object>();
                                // Non-object items are stored as strings under "index" plus their
                                // position, so a list of scalars becomes a list of one-entry maps.
                                hash.put(("index" + i), obj.toString());
                                keyList.add(hash);
                            }
                        }

                        valueMap.put(key.toString().toLowerCase(), keyList);
                    } else if (value instanceof JSONObject) {
                        // Value部分带有JSONObject
                        HashMap<String, Object> ret = jsonObjectToMap((JSONObject) value);
                        valueMap.put(key.toString().toLowerCase(), ret);
                    } else {
                        // 其他类型的值直接保存
                        valueMap.put(key.toString().toLowerCase(), value);
                    }

                }
            } else {
                Log.e("XXXXXXXXXXXXXXX", "json=" + jsonObject);
            }
            return valueMap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public static JSONObject readJsonFile(String filePath){
        try {
            String text = FileUtils.readFileText(filePath);
            // For a missing file, readFileText returns an empty string, which JSONObject rejects,
            // so null is returned.
            JSONObject json = new JSONObject(text);
            return json;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string both when the field is absent and when reading it fails, including
     * when jsonObj is null.
     */
    public static String getJsonString(JSONObject jsonObj, String field){
        try {
            String name = "";
            if (jsonObj.has(field)){
                name = jsonObj.getString(field);
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getJsonInt(JSONObject jsonObj, String field){
        try {
            if (jsonObj.has(field)){
                return jsonObj.getInt(field);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Integer.MIN_VALUE marks an absent or unreadable field, so callers must compare against
        // it rather than treat 0 as missing.
        return Integer.MIN_VALUE;
    }

    public static ArrayList<String> parseJsonStringList(String jsonStr, String field){
        JSONObject jsonObj = parseJsonObject(jsonStr);
        if (jsonObj != null){
            return getJsonStringList(jsonObj, field);
        }else{
            return null;
        }
    }

    public static boolean hasKey(JSONObject jsonObj, String key){
        try {
            if (jsonObj.has(key)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every value is stored as a string, with nested objects stored as their JSON text. The try
     * sits inside the loop, so a bad key is skipped without losing the rest, while a null jsonObj
     * throws out of the method.
     */
    public static void fillContentValues(JSONObject jsonObj, ContentValues vals){
        Iterator<String> iter = jsonObj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                Object value = jsonObj.getString(key);
                vals.put(key, value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ContentValues toContentValues(JSONObject jsonObj) {
        ContentValues vals = new ContentValues();
        fillContentValues(jsonObj, vals);
        return vals;
    }

    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonString);
            return jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each array item must be a JSONObject and is returned as its serialized text. A missing
     * field, an empty array or any non-object item yields null, never an empty list.
     */
    public static ArrayList<String> getJsonStringList(JSONObject jsonObj, String field){
        try {
            if (jsonObj.has(field)) {
                JSONArray list = jsonObj.getJSONArray(field);
                if (list != null) {
                    int count = list.length();
                    if (count > 0) {
                        ArrayList<String> array = new ArrayList<String>();
                        for (int i = 0; i < count; i++) {
                            String itemJson = list.getJSONObject(i).toString();
                            array.add(itemJson);
                        }
                        return array;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
