/*
 * Wraps a Flutter event sink so that typed Java events are converted to JSON before they are
 * emitted. The constructor that is used fixes a mode, and send applies the matching JSONUtils
 * conversion for that mode to every event.
 */
package com.tencent.ttcaige.module;

import androidx.annotation.Nullable;

import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.EventChannel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlutterAPIEventSink<T> {

    public EventChannel.EventSink sink;
    public Class elementClass;
    public Class valueClass;
    // 0: single object, 1: list, 2: map, 3: map of lists
    public int mode;

    /**
     * isList true gives mode 1, so each send expects a List and emits a JSONArray; false gives
     * mode 0, which emits a single JSONObject.
     */
    public FlutterAPIEventSink(EventChannel.EventSink sink, Class type, boolean isList) {
        this.sink = sink;
        elementClass = type;
        mode = isList ? 1 : 0;
    }

    /**
     * isMapPairs true gives mode 3 (mapOfListToJson) and false gives mode 2 (mapToJson). Both emit
     * a JSONObject and pass valueClass as the third argument.
     */
    public FlutterAPIEventSink(EventChannel.EventSink sink, Class type, Class valueType, boolean isMapPairs) {
        this.sink = sink;
        elementClass = type;
        valueClass = valueType;
        mode = isMapPairs ? 3 : 2;
    }

    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

    }

    public void send(T event) {
        // When no sink is set, the event is dropped without any error.
        if (sink != null) {
            if (mode == 0) {
                JSONObject json = JSONUtils.toJson(event, elementClass);
                sink.success(json);
            } else if (mode == 2) {
                JSONObject json = JSONUtils.mapToJson((Map) event, elementClass, valueClass);
                sink.success(json);
            } else if (mode == 3) {
                JSONObject json = JSONUtils.mapOfListToJson((Map) event, elementClass, valueClass);
                sink.success(json);
            } else if (mode == 1) {
                JSONArray json = JSONUtils.listToJsonArray((List) event, elementClass);
                sink.success(json);
            }
        }
    }

    public void close() {

    }
}
