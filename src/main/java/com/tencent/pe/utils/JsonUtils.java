/*
 * Helpers around org.json that parse strings into JSONObject, convert objects recursively into
 * HashMaps with lower-cased keys, read typed values, and copy entries into ContentValues.
 * Exceptions are caught and printed, so callers get null, "", Integer.MIN_VALUE or false instead
 * of a throw.
 */
package com.tencent.pe.utils;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Returns null for unparsable input: toJsonObject yields null and the conversion's resulting
	 * exception is caught.
	 */
	public static HashMap<String, Object> parseToMap(String jsonString) {
		try {
			return jsonObjectToMap(toJsonObject(jsonString));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Keys are lower-cased at every depth, so keys differing only in case collapse and the last
	 * one iterated wins. Array elements that are objects become maps, while any other element
	 * becomes a one-entry map keyed by its index, so [5,"a"] turns into [{index0="5"},
	 * {index1="a"}].
	 */
	public static HashMap<String, Object> jsonObjectToMap(JSONObject json) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = json.keys();
			if (null != keys) {
				while (keys.hasNext()) {
					Object key = keys.next();
					Object value = json.get((String) key);

					if (value instanceof JSONArray) {
						ArrayList<Object> subList = new ArrayList<Object>();
						JSONArray jarr = (JSONArray) value;
						int len = jarr.length();
						for (int i = 0; i < len; ++i) {
							Object val = jarr.get(i);
							if (val instanceof JSONObject) {
								subList.add(jsonObjectToMap((JSONObject) val));
							} else {
								HashMap<String, Object> subMap = new HashMap<String, Object>();
								subMap.put("index" + i, val.toString());
								subList.add(subMap);
							}
						}
						map.put(key.toString().toLowerCase(), subList);
					} else if (value instanceof JSONObject) {
						HashMap<String, Object> subMap = jsonObjectToMap((JSONObject) value);
						map.put(key.toString().toLowerCase(), subMap);
					} else {
						map.put(key.toString().toLowerCase(), value);
					}
				}
			} else {
				Log.e("XXXXXXXXXXXXXXX", "json=" + json);
			}
			return map;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Integer.MIN_VALUE marks a missing or unreadable key, so a stored MIN_VALUE cannot be told
	 * apart from absence.
	 */
	public static int getIntValue(JSONObject json, String key) {
		try {
			if (json.has(key)) {
				return json.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Gives "" for a missing or unreadable key.
	 */
	public static String getStringValue(JSONObject json, String key) {
		try {
			if (json.has(key)) {
				return json.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static ArrayList<String> parseJsonArray(String jsonString, String key) {
		JSONObject json = toJsonObject(jsonString);
		if (json != null) {
			return getJsonArrayList(json, key);
		} else {
			return null;
		}
	}

	public static boolean hasKey(JSONObject json, String key) {
		try {
			if (json.has(key)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keys keep their case and each value is read with getString; a key whose read throws is
	 * skipped and the rest are still copied.
	 */
	public static void copyToContentValues(JSONObject json, ContentValues values) {
		Iterator<String> iterator = json.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			try {
				values.put(key, json.getString(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static ContentValues toContentValues(JSONObject json) {
		ContentValues values = new ContentValues();
		copyToContentValues(json, values);
		return values;
	}

	public static JSONObject toJsonObject(String jsonString) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * Each element must be a JSONObject and is returned as its JSON text; a missing or empty
	 * array, or any non-object element, gives null for the whole call.
	 */
	public static ArrayList<String> getJsonArrayList(JSONObject json, String sessionkey) {
		try {
			if (json.has(sessionkey)) {
				JSONArray jsonArr = json.getJSONArray(sessionkey);
				if (jsonArr != null && jsonArr.length() > 0) {
					int count = jsonArr.length();
					ArrayList<String> jsonStringList = new ArrayList<String>();
					for (int i = 0; i < count; i++) {
						jsonStringList.add(jsonArr.getJSONObject(i).toString());
					}
					return jsonStringList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
