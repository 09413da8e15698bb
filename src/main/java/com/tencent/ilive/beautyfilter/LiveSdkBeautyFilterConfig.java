package com.tencent.ilive.beautyfilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜、滤镜参数的上报格式
 */
public class LiveSdkBeautyFilterConfig {

    /**
     * 滤镜项由美颜 SDK 的资源给出, 这里是一份新的空表, 由 setFilterItems 填入
     */
    public static List<PTFilterItemInfo> getFilterList() {
        return new ArrayList<>();
    }

    /**
     * 美颜项同上, 由 setBeautyItems 填入
     */
    public static List<PTFilterItemInfo> getBeautyList() {
        return new ArrayList<>();
    }

    /**
     * {"id":value,...}
     */
    public static String toJson(List<PTFilterItemInfo> items) {
        JSONObject object = new JSONObject();
        if (items != null) {
            for (PTFilterItemInfo item : items) {
                if (item.id == -1) {
                    continue;
                }
                try {
                    object.put(String.valueOf(item.id), item.getValue());
                } catch (JSONException ignored) {
                }
            }
        }
        return object.toString();
    }

    /**
     * {"result":[{"id":..,"value":..},...]}
     */
    public static String beautyItemsToJson(List<PTFilterItemInfo> items) {
        JSONArray array = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            if (items != null) {
                for (PTFilterItemInfo item : items) {
                    if (item.id == -1) {
                        continue;
                    }
                    array.put(new JSONObject().put("id", item.id).put("value", item.getValue()));
                }
            }
            result.put("result", array);
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    /**
     * {"result":{"name":..,"value":..}}
     */
    public static String filterItemToJson(PTFilterItemInfo item) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", new JSONObject().put("name", nameOf(item)).put("value", item.getValue()));
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    public static String toReportJson(PTFilterItemInfo item) {
        JSONObject object = new JSONObject();
        try {
            object.put(nameOf(item), item.getValue());
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    /**
     * 每项的 "名称:强度"，以逗号分隔
     */
    public static String toReportString(List<PTFilterItemInfo> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (PTFilterItemInfo item : items) {
                if (item.id == -1) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(nameOf(item)).append(':').append(item.getValue());
            }
        }
        return builder.toString();
    }

    private static String nameOf(PTFilterItemInfo item) {
        if (item.filterId != null) {
            return item.filterId;
        }
        return item.name != null ? item.name : String.valueOf(item.id);
    }
}
