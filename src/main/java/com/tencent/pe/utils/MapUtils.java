/*
 * Look-up helpers for string-keyed maps. Each keyed getter lower-cases the requested key, matching
 * the lower-cased keys JsonUtils.jsonObjectToMap stores, and catches its own exceptions to return
 * a default.
 */
package com.tencent.pe.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapUtils {
	/**
	 * The value is parsed from its toString, so 5 or "5" give 5, while 5.0 or a null value fall
	 * back to val.
	 */
	public static int getIntValue(Map<String, Object> map, String key, int val) {
		int value = val;
		try {
			if (map.containsKey(key.toLowerCase())) {
				try {
					value = Integer.valueOf(map.get(key.toLowerCase()).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Only a non-empty HashMap is returned; an empty one, another map type or a missing key gives
	 * null.
	 */
	public static HashMap<String, Object> getMap(Map<String, Object> map, String key) {
		try {
			Object value = getObject(map, key);
			if (value instanceof HashMap<?, ?>) {
				HashMap<String, Object> subMap = (HashMap<String, Object>) value;
				if (subMap != null && subMap.size() > 0) {
					return subMap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Object getObject(Map<String, Object> map, String key) {
		try {
			if (!map.containsKey(key.toLowerCase())) {
				return null;
			}
			Object value = map.get(key.toLowerCase());
			if (value != null) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives "" when the key is missing or maps to null, since calling toString on the null throws
	 * and is caught.
	 */
	public static String getStringValue(Map<String, Object> map, String key) {
		try {
			if (map.containsKey(key.toLowerCase())) {
				return map.get(key.toLowerCase()).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only the ArrayList type is checked, not its elements; the lists jsonObjectToMap builds hold
	 * HashMaps. An empty list gives null.
	 */
	public static ArrayList<HashMap<String, Object>> getList(Map<String, Object> map, String key) {
		try {
			Object value = getObject(map, key);
			if (value instanceof ArrayList<?>) {
				ArrayList<HashMap<String, Object>> subList = (ArrayList<HashMap<String, Object>>) value;
				if (subList != null && subList.size() > 0) {
					return subList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Values follow keySet order; any null value aborts the walk and the whole result is null.
     */
    public static ArrayList<String> getValues(Map<String, Object> map){
        try {
            ArrayList<String> vlist = new ArrayList<String>();
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()){
                String key = iter.next();
                vlist.add(map.get(key).toString());
            }
            return vlist;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<String> getKeys(Map<String, Object> map){
        try {
            ArrayList<String> klist = new ArrayList<String>();
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()){
                klist.add(iter.next());
            }
            return klist;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
