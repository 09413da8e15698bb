/*
 * Holds what one condition compares against: tag names another recorded item, type picks the
 * comparison, value holds an index, count or expected value, and map holds extra entries. Each
 * condition class sets the meaning of type and value, and the data round-trips through toJSON and
 * fromJSON.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DependInfo {
    /**
     * TimesCondition reads these codes, but InTimeCondition uses its own 0 and 1, so the same
     * number means a different comparison per condition.
     */
    public static final int TYPE_EQUAL = 0;
    public static final int TYPE_LESS = 1;
    public static final int TYPE_GREATER = 2;

    public static final String KEY_TAG = "tag";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VALUE = "value";
    public static final String KEY_MAP = "map";

    public String tag = "";
    public int type = -1;
    /**
     * Stays -1 only with the no-argument constructor. Every other constructor sets value, to 0
     * when none is given.
     */
    public Object value = -1;
    public HashMap<String, Object> map = new HashMap<>(); // 特殊情况使用

    public DependInfo(String aTag, int aType){
        tag = aTag;
        type = aType;
        value = 0;
    }

    public DependInfo(String aTag, int aType, int aValue){
        tag = aTag;
        type = aType;
        value = aValue;
    }

    public DependInfo(String aTag, int aType, Object aValue){
        tag = aTag;
        type = aType;
        value = aValue;
    }

    public DependInfo(int aType){
        type = aType;
        tag = "";
        value = 0;
    }

    public DependInfo(int aType, int aValue){
        type = aType;
        tag = "";
        value = aValue;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DependInfo(){

    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public JSONObject toJSON(){
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_TAG, tag);
            obj.put(KEY_TYPE, type);
            obj.put(KEY_VALUE, value);
            // A null or empty map is not written at all.
            if (map != null && map.size() > 0) {
                MapUtils.mapToJsonArray(map, KEY_MAP, obj, null);
            }


            return obj;

        } catch (Exception e) {
            return null;
        }

    }


    public void setType(int type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    public static DependInfo fromJSON(JSONObject obj){
        try {
            DependInfo dependInfo = new DependInfo();


            dependInfo.setTag(StringUtils.getString(obj, KEY_TAG));

            // A missing type falls back to -1, value is whatever optValue returns, and the map
            // read below replaces the default empty map. Any exception yields null.
            dependInfo.setType(StringUtils.getIntOrDefault(obj, KEY_TYPE, -1));

            dependInfo.setValue(StringUtils.optValue(obj, KEY_VALUE));


            HashMap<String, Object> tmpMap  = MapUtils.jsonArrayToMap(String.class, Object.class,obj, KEY_MAP);

            dependInfo.setMap(tmpMap);



            return dependInfo;
        } catch (Exception e) {
            return null;
        }

    }
}
