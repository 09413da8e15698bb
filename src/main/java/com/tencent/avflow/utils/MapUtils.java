/*
 * Map helpers built around callback interfaces: IMapToDo visits one entry and returns a count that
 * gets summed, IValueToObj converts keys and values between maps and JSON, and ISortCompare orders
 * entries. The summing helpers drive containsEqualValue and findKeyByValue, which compare values
 * through ObjectUtil.equalsDeep. mapToJsonArray and entryListToJsonArray write entries as a JSON
 * array of {"key":…,"value":…} objects, and jsonArrayToMap and jsonArrayToMapConverted read that
 * shape back.
 */
package com.tencent.avflow.utils;

import com.tencent.avflow.data.ObjectRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapUtils {
    /**
     * Callback for a single entry. The int it returns is added to the caller's total, and the
     * third argument carries state supplied by the caller.
     */
    public interface IMapToDo<K, V, T>{
        int apply(K key, V value, T arg);
    }
    /**
     * Returns -1 for a null map, -2 for a null callback, and otherwise the sum of the callback's
     * results over each key, in the map's iteration order.
     */
    public static <K, V, T> int sumEachEntry(Map<K, V> map, T arg, IMapToDo<K, V, T> imtd){
        if (map == null){
            return -1;
        }
        if (imtd == null){
            return -2;
        }
        int sum = 0;
        Set<K> keys = map.keySet();
        if (keys != null && keys.size() > 0){
            for (K key : keys){
                if (imtd != null){
                    sum += imtd.apply(key, map.get(key), arg);
                }
            }
        }
        return sum;
    }

    public static boolean containsEqualValue(HashMap map, Object value){
        return sumEachEntry(map, value, new IMapToDo() {
            @Override
            public int apply(Object s1, Object s2, Object o) {
                // Counts matching values, so two equal values give 2; the method only checks
                // whether the count is above zero.
                if (ObjectUtil.equalsDeep(s2, o)){
                    return 1;
                }
                return 0;
            }
        }) > 0;
    }

    public static <K, V> int sumEachEntryNoArg(Map<K, V> map, IMapToDo<K, V, Object> imtd){
        if (map == null){
            return -1;
        }
        if (imtd == null){
            return -2;
        }
        int sum = 0;
        Set<K> keys = map.keySet();
        if (keys != null && keys.size() > 0){
            for (K key : keys){
                if (imtd != null){
                    sum += imtd.apply(key, map.get(key), null);
                }
            }
        }
        return sum;
    }

    /**
     * Class.cast checks each key and value at runtime, so an entry of the wrong type throws
     * ClassCastException out of the method.
     */
    public static <K, V, T> int sumEachEntryTyped(Map map, Class<K> kClass, Class<V> vClass, T arg,
                                                 IMapToDo<K, V, T> imtd){
        if (map == null){
            return -1;
        }
        if (imtd == null){
            return -2;
        }
        int sum = 0;
        Set keys = map.keySet();
        if (keys != null && keys.size() > 0){
            for (Object key : keys){
                if (imtd != null){
                    sum += imtd.apply(kClass.cast(key), vClass.cast(map.get(key)), arg);
                }
            }
        }
        return sum;
    }

    // 根据value查找key
    public static Object findKeyByValue(HashMap map, Object value){
        // The holder is passed as the callback argument and set on every match, so when several
        // values are equal, the key visited last in iteration order is returned.
        ObjectRef ref = new ObjectRef();
        sumEachEntry(map, ref, new IMapToDo() {
            @Override
            public int apply(Object key, Object v, Object objectRef) {
                if (ObjectUtil.equalsDeep(v, value)){
                    ObjectRef ref = (ObjectRef) objectRef;
                    ref.setValue(key);
                    return 1;
                }
                return 0;
            }
        });
        return ref.getValue();
    }

    /**
     * Without a callback the result is a shallow copy. With one, the callback receives the new map
     * as its third argument and decides what to put there, and its return value is ignored.
     */
    public static HashMap<Object, Object> copyMapWith(HashMap map, IMapToDo imtd){
        HashMap<Object, Object> newMap = new HashMap<Object, Object>();
        Set keys = map.keySet();
        if (keys != null && keys.size() > 0){
            for (Object key : keys){
                if (imtd != null){
                    imtd.apply(key, map.get(key), newMap);
                }else{
                    newMap.put(key, map.get(key));
                }
            }
        }
        return newMap;
    }

    public interface IValueToObj<K, V>{
        Object convertKey(K key);
        Object convertValue(V val);
    }

    /**
     * Stores the array under keyName in jsonObj, or in a new object when jsonObj is null,
     * replacing any earlier value there. For {1="a"} and keyName "m" the output is
     * {"m":[{"key":1,"value":"a"}]}. Any exception, such as one from a null map, gives null.
     */
    public static <K, V> JSONObject mapToJsonArray(HashMap<K, V> map, String keyName,
                                                   JSONObject jsonObj, IValueToObj<K, V> p){
        try {
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }
            JSONArray jsonArr = new JSONArray();
            Set<K> keys = map.keySet();
            if (keys != null && keys.size() > 0) {
                for (K k : keys) {
                    JSONObject jobj = new JSONObject();
                    if (p != null) {
                        jobj.put("key", p.convertKey(k));
                        jobj.put("value", p.convertValue(map.get(k)));
                    } else {
                        jobj.put("key", k);
                        jobj.put("value", map.get(k));
                    }
                    jsonArr.put(jobj);
                }
            }
            jsonObj.put(keyName, jsonArr);
            return jsonObj;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same output shape as mapToJsonArray, but the array follows the list order, so a list from
     * sortedEntries keeps its sorting.
     */
    public static <K, V> JSONObject entryListToJsonArray(List<Map.Entry<K, V>> list, String keyName,
                                                    JSONObject jsonObj, IValueToObj<K, V> p){
        try {
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }
            JSONArray jsonArr = new JSONArray();
            for (Map.Entry<K, V> e : list) {
                JSONObject jobj = new JSONObject();
                if (p != null) {
                    jobj.put("key", p.convertKey(e.getKey()));
                    jobj.put("value", p.convertValue(e.getValue()));
                } else {
                    jobj.put("key", e.getKey());
                    jobj.put("value", e.getValue());
                }
                jsonArr.put(jobj);
            }
            jsonObj.put(keyName, jsonArr);
            return jsonObj;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    public interface ISortCompare{
        int compare2(Map.Entry e0, Map.Entry e1);
    }

    /**
     * Returns null rather than an empty list for a null or empty map. The entries are copied into
     * a new list before sorting, and Collections.sort keeps equal entries in their original
     * relative order.
     */
    public static <K, V> List<Map.Entry<K, V>> sortedEntries(HashMap<K, V> map, ISortCompare comparator){
        if (map == null || map.isEmpty()){
            return null;
        }
        List<Map.Entry<K, V>> list =
                new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K,V>>() {
            public int compare(Map.Entry entry0, Map.Entry entry1) {
                return comparator.compare2(entry0, entry1);
            }
        });
        return list;
    }

    // 从由 key/value 对象组成的 JSON 数组还原 map
    public static<K, V> HashMap<K, V> jsonArrayToMap(Class<K> keyClass, Class<V> valueClass,
                                                     JSONObject jsonObject, String jsonFiled){
        try {
            HashMap<K, V> map = new HashMap<K, V>();
            Object arrValue = StringUtils.optValue(jsonObject, jsonFiled);
            // An absent or non-array field gives an empty map. A malformed item, such as one
            // missing "key" or "value" or holding a value of the wrong class, makes the whole call
            // return null.
            if (arrValue == null || !(arrValue instanceof JSONArray)){
                return map;
            }
            JSONArray jsonArr = (JSONArray)arrValue;
            int count = jsonArr.length();
            for (int i = 0; i < count; i++) {
                Object item = StringUtils.getArrayItem(jsonArr, i);
                if (item != null && item instanceof JSONObject){
                    JSONObject obj = (JSONObject) item;
                    Object key = obj.get("key");
                    Object value = obj.get("value");
                    map.put(keyClass.cast(key), valueClass.cast(value));
                }
            }
            return map;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public static<K, V> HashMap<K, V> jsonArrayToMapConverted(Class<K> keyClass, Class<V> valueClass,
                                                              JSONObject jsonObject, String jsonFiled,
                                                              IValueToObj converter){
        try {
            HashMap<K, V> map = new HashMap<K, V>();
            Object arrValue = StringUtils.optValue(jsonObject, jsonFiled);
            if (arrValue == null || !(arrValue instanceof JSONArray)){
                return map;
            }
            JSONArray jsonArr = (JSONArray)arrValue;
            int count = jsonArr.length();
            for (int i = 0; i < count; i++) {
                Object item = StringUtils.getArrayItem(jsonArr, i);
                if (item != null && item instanceof JSONObject){
                    JSONObject obj = (JSONObject) item;
                    Object key = obj.get("key");
                    Object value = obj.get("value");
                    // The converter runs on the raw JSON values before the casts, e.g. turning a
                    // string into a Long so that a valueClass of Long.class accepts it.
                    if (converter != null) {
                        map.put(keyClass.cast(converter.convertKey(key)),
                                valueClass.cast(converter.convertValue(value)));
                    }else {
                        map.put(keyClass.cast(key), valueClass.cast(value));
                    }
                }
            }
            return map;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
