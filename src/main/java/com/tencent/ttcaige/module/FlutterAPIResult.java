/*
 * Wraps a MethodChannel.Result so a handler can reply with typed Java objects, which are converted
 * to JSON first. The constructor fixes one of four MODE_ constants, and success applies the
 * matching JSONUtils conversion. error and notImplemented pass straight through to the wrapped
 * result.
 */
package com.tencent.ttcaige.module;

import androidx.annotation.Nullable;

import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlutterAPIResult<T> {
    public static final int MODE_OBJECT = 0;
    public static final int MODE_LIST = 1;
    public static final int MODE_MAP = 2;
    public static final int MODE_MAP_PAIRS = 3;

    public final MethodChannel.Result result;
    public Class type;
    public Class valueType;
    public final int mode;

    /**
     * isList true selects MODE_LIST, so success expects a List and replies with a JSONArray;
     * otherwise MODE_OBJECT replies with one JSONObject.
     */
    public FlutterAPIResult(MethodChannel.Result result, Class type, boolean isList) {
        this.result = result;
        this.type = type;
        this.mode = isList ? MODE_LIST : MODE_OBJECT;
    }

    /**
     * isMapPairs true selects MODE_MAP_PAIRS and mapOfListToJson; false selects MODE_MAP and
     * mapToJson. Both reply with a JSONObject and pass valueType.
     */
    public FlutterAPIResult(MethodChannel.Result result, Class type, Class valueType, boolean isMapPairs) {
        this.result = result;
        this.type = type;
        this.valueType = valueType;
        this.mode = isMapPairs ? MODE_MAP_PAIRS : MODE_MAP;
    }

    public void success(T result) {
        // When the wrapped result is null, success does nothing.
        if (this.result != null) {
            if (mode == MODE_OBJECT) {
                JSONObject json = JSONUtils.toJson(result, type);
                this.result.success(json);
            } else if (mode == MODE_MAP) {
                JSONObject json = JSONUtils.mapToJson((Map) result, type, valueType);
                this.result.success(json);
            } else if (mode == MODE_MAP_PAIRS) {
                JSONObject json = JSONUtils.mapOfListToJson((Map) result, type, valueType);
                this.result.success(json);
            } else if (mode == MODE_LIST) {
                JSONArray json = JSONUtils.listToJsonArray((List) result, type);
                this.result.success(json);
            }
        }
    }

    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        this.result.error(errorCode, errorMessage, errorDetails);
    }

    public void notImplemented() {
        this.result.notImplemented();
    }

    public MethodChannel.Result getResult() {
        return result;
    }
}
