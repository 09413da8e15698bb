package com.pridator.flutterim.utils;

import org.json.JSONObject;

/**
 * JSON helpers of the IM plug-in; the work is done by the app's JSONUtils.
 */
public class JSONUtils {

    /**
     * Serializes obj through its class's public fields; a null obj gives an empty object.
     */
    public static JSONObject toJSONObject(Object obj, Class cls) {
        return com.tencent.ttcaige.utils.JSONUtils.toJson(obj, cls);
    }
}
